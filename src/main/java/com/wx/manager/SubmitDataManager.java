/*
 * Keeps the most recent role SubmitData and passes each enter-server, create-role or level-up
 * submission to PayOrderUploader. Before each hand-off it sets that event's status field on the
 * uploader to 3. retryLast resends whatever was stored last; before any submit that value is null.
 */
package com.wx.manager;

import com.wx.platform.model.SubmitData;
import com.wx.url.PayOrderUploader;

public class SubmitDataManager {

    public static SubmitDataManager instance;
    public SubmitData submitData;

    public static SubmitDataManager getInstance() {
        if (instance == null) {
            synchronized (SubmitDataManager.class) {
                if (instance == null) {
                    instance = new SubmitDataManager();
                }
            }
        }
        return instance;
    }

    public void flush() {
        PayOrderUploader.flush();
    }


    /**
     * 进入服
     */
    public void submitEnterServer(SubmitData data) {

        submitData = data;

        PayOrderUploader.enterServerStatus = 3;

        PayOrderUploader.submitEnterServer(data);
    }


    //创建角色

    public void submitCreateRole(SubmitData data) {

        submitData = data;

        PayOrderUploader.createRoleStatus = 3;

        PayOrderUploader.submitCreateRole(data);
    }


    /**
     * Resends the last stored role data of any type, whichever submit method stored it.
     */
    public void retryLast() {

        PayOrderUploader.retryLast(submitData);
    }

    //角色升级
    public void submitLevelUp(SubmitData data) {

        submitData = data;
        PayOrderUploader.levelUpStatus = 3;

        PayOrderUploader.submitLevelUp(data);

    }
}
