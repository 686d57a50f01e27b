package com.meldatec.baselibrary.event;

/**
 * Role report result: 0 is success.
 */
public interface ISdkRoleListener {

    void submitResult(int result);
}
