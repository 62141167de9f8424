/*
 * Declares an empty marker interface with no methods for other types to implement.
 */
package com.selviro.nankasound.viewmodel;

public interface AppScopeViewModel {}
