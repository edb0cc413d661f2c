package com.tencent.game;

/**
 * android.databinding needs DataBindingTriggerClass to detect
 * That the app uses databinding for proper resource merging
 */
public class DataBindingTriggerClass {
}
