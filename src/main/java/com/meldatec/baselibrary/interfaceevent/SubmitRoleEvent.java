/*
 * Reports the player's role to the server. submitRole builds a form map from the channel user id
 * stored at login and from the RolesInfo fields, then posts it with SubmitRoleRequest. roleHandle
 * turns the reply code into 0 for success or 1 for failure for the registered listener.
 */
package com.meldatec.baselibrary.interfaceevent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meldatec.baselibrary.constant.LoginContants;
import com.meldatec.baselibrary.entity.RolesInfo;
import com.meldatec.baselibrary.event.ISdkRoleListener;
import com.meldatec.baselibrary.http.request.SubmitRoleRequest;

import java.util.HashMap;
import java.util.Map;

public class SubmitRoleEvent {

    private RolesInfo rolesInfo;

    private ISdkRoleListener sdkRoleListener;
    private SubmitRoleEvent() {
    }


    public static SubmitRoleEvent getInstance(){
        return SubmitRoleEventHolder.instance;
    }

    private static class SubmitRoleEventHolder {
        private static final SubmitRoleEvent instance = new SubmitRoleEvent();
    }

    /**
     * Without a registered listener the submission result is dropped.
     */
    public void returnInitResult(int result){
        if(sdkRoleListener != null){
            sdkRoleListener.submitResult(result);
        }
    }

    public void setSdkRoleListener(ISdkRoleListener sdkRoleListener) {
        this.sdkRoleListener = sdkRoleListener;
    }

    public void submitRole(RolesInfo rolesInfo){
        // A new map is built on each call, so nothing from an earlier submission is carried over.
        // HashMap accepts null values, so an unset getter puts null under its key.
        Map<String, String> params  = new HashMap<String, String>();
        params.put("channel_uid", LoginContants.getInstance().getChannelUserId());
        params.put("server_id", rolesInfo.getZoneId());
        params.put("server_name", rolesInfo.getZoneName());
        params.put("role_id", rolesInfo.getRoleId());
        params.put("role_name", rolesInfo.getRoleName());
        params.put("level", rolesInfo.getLeval());
        // The combat value is wrapped so that an exception from getRoleCombat only prints a stack
        // trace, and the submission still goes ahead without that key.
        try{
            params.put("combat_number", rolesInfo.getRoleCombat());
        }catch (Exception e){
            e.printStackTrace();
        }

        SubmitRoleRequest request = new SubmitRoleRequest(roleHandle);
        request.post(params);
    }

    /**
     * Bound to the looper of the thread that first loads the singleton, which is not necessarily
     * the main thread. Message what 9 maps to 0 and what 16 to 1; other codes are ignored.
     */
    Handler roleHandle = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 9:
                    getInstance().returnInitResult(0);
                    break;
                case 16:
                    getInstance().returnInitResult(1);
                    break;
                default:
                    break;
            }
        }
    };

}
