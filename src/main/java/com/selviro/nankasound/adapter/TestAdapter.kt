/*
 * Declares an empty class with no members or supertype.
 */
package com.selviro.nankasound.adapter

class TestAdapter
