package com.meldatec.baselibrary.entity;

/**
 * The channel's real-name answer: age status and birthday.
 */
public class RealNameInfo {
    public int stauts;
    public String idcard;
}
