package com.dalterio.unifylogin.base.net;

/**
 * Why the user is in the login flow; its number is sent with every request.
 */
public enum LoginScene {
    SCENE_UNDEFINED(0),
    SCENE_CODE_LOGIN(1),
    SCENE_PWD_LOGIN(2),
    SCENE_FACE_LOGIN(3),
    SCENE_FORGETPWD(4),
    SCENE_RETRIEVE(5),
    SCENE_SET_PHONE(6),
    SCENE_CHANGE_PHONE_WITH_CODE(7),
    SCENE_CANCEL(8),
    SCENE_LOGINOUT(9);

    private final int sceneNum;

    LoginScene(int sceneNum) {
        this.sceneNum = sceneNum;
    }

    public int getSceneNum() {
        return sceneNum;
    }
}
