package com.selviro.nankasound.adapter;

/**
 * The smart-change list as shown in the sleep-mode dialog; rows look and behave as in
 * SmartChangeListAdapter.
 */
public class SleepModeSmartChangeListAdapter extends SmartChangeListAdapter {
}
