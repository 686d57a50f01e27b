package com.meldatec.baselibrary.entity;

/**
 * Init parameters; InitEvent.startInit takes them and reads none.
 */
public class SdkInitParams {
}
