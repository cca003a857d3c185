/*
 * Carries the login flow's state from page to page: the values typed so far, the LoginScene, the
 * LoginState to resume and the server's action. Setters return this, so a page can chain them
 * while building the messenger for the next page, and copy() gives that page its own instance.
 * Several names read or write one shared field: phone and cell, loginState, state and nextState,
 * and loginScene and scene.
 */
package com.dalterio.unifylogin.base.model;

import com.dalterio.unifylogin.base.net.LoginScene;
import com.dalterio.unifylogin.base.net.pojo.entity.PromptPageData;
import com.dalterio.unifylogin.base.net.pojo.response.ActionResponse;
import com.dalterio.unifylogin.utils.LoginState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * What one login page hands to the next: the numbers, codes and names typed so far, the scene and
 * the state to go on to. Passed in the fragment arguments under "key_fragment_messenger".
 */
public class FragmentMessenger implements Serializable {
    /**
     * The phone number. getPhone, setPhone and setPhoneNumber use this same field, so whichever of
     * them is called last decides the value.
     */
    private String cell;
    private String code;
    private int codeType;
    private String countryCode;
    private int countryId;
    private String certNum;
    private String email;
    private String idNumber;
    private String name;
    private String lastName;
    /**
     * Kept apart from email, so setEmail leaves loginEmail unchanged and the reverse.
     */
    private String loginEmail;
    /**
     * Both getScene and getLoginScene return this field.
     */
    private LoginScene scene;
    /**
     * newCell, newCode, newCodeType and newCountryId are a second set of phone values, kept apart
     * from cell, code, codeType and countryId. Setting one set leaves the other untouched.
     */
    private String newCell;
    private String newCode;
    private int newCodeType;
    private int newCountryId;
    /**
     * setNextState, setLoginState and setState all write this field.
     */
    private LoginState nextState;
    private String password;
    private String repeatPassword;
    /**
     * promptData and prompt are separate fields behind two setPrompt overloads. The argument's
     * type picks the field, and a bare null argument needs a cast to compile.
     */
    private PromptPageData promptData;
    private String prompt;
    private String sessionId;
    private int tag;
    private String accessToken;
    private String credential;
    private String verifyEmail;
    /**
     * A primitive, so it reads false until set, and copies carry it.
     */
    private boolean voiceSupport;
    /**
     * Transient, so copy() leaves it null in the new instance. A page that needs the callback must
     * set it on the copy again.
     */
    private transient Object callback;
    /** The server action a page shows (its config is JSON, so it is not copied with the messenger). */
    private transient ActionResponse.Action action;

    /** A deep copy, so a page can change its messenger without touching the previous page's. */
    public FragmentMessenger copy() {
        // Writes the whole object graph to memory and reads it back. Every non-transient field,
        // nested serializable objects included, comes out as a fresh instance, so later edits to
        // the copy do not reach this messenger.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // This throws if any non-transient field holds an object that cannot be serialized.
            // The exception is caught below.
            out.writeObject(this);
            out.close();
            // readObject builds the copy without running this class's constructor or field
            // initializers, and the transient fields come back null.
            FragmentMessenger copy = (FragmentMessenger) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
            copy.action = action; // its JSON config does not serialize: the same action is handed on
            return copy;
        } catch (Exception e) {
            // Any failure gives null rather than a partial copy, so callers must check the result.
            return null;
        }
    }

    public String getCell() {
        return cell;
    }

    public FragmentMessenger setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public String getPhone() {
        return cell;
    }

    public FragmentMessenger setPhone(String phone) {
        return setCell(phone);
    }

    /**
     * A third name for setCell. Like the other two, it returns this for chaining.
     */
    public FragmentMessenger setPhoneNumber(String phone) {
        return setCell(phone);
    }

    public String getCode() {
        return code;
    }

    public FragmentMessenger setCode(String code) {
        this.code = code;
        return this;
    }

    public int getCodeType() {
        return codeType;
    }

    public FragmentMessenger setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public FragmentMessenger setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public int getCountryId() {
        return countryId;
    }

    public FragmentMessenger setCountryId(int countryId) {
        this.countryId = countryId;
        return this;
    }

    public String getCertNum() {
        return certNum;
    }

    public String getEmail() {
        return email;
    }

    public FragmentMessenger setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public FragmentMessenger setIdNumber(String idNumber) {
        this.idNumber = idNumber;
        return this;
    }

    public String getName() {
        return name;
    }

    public FragmentMessenger setName(String name) {
        this.name = name;
        return this;
    }

    public String getLastName() {
        return lastName;
    }

    public FragmentMessenger setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public String getLoginEmail() {
        return loginEmail;
    }

    public FragmentMessenger setLoginEmail(String loginEmail) {
        this.loginEmail = loginEmail;
        return this;
    }

    /**
     * Returns the same field as getScene.
     */
    public LoginScene getLoginScene() {
        return scene;
    }

    public LoginScene getScene() {
        return scene;
    }

    public FragmentMessenger setScene(LoginScene scene) {
        this.scene = scene;
        return this;
    }

    public String getNewCell() {
        return newCell;
    }

    public FragmentMessenger setNewCell(String newCell) {
        this.newCell = newCell;
        return this;
    }

    /**
     * An alias of setNewCell. No getNewPhone exists, so the value is read back through getNewCell.
     */
    public FragmentMessenger setNewPhone(String newPhone) {
        return setNewCell(newPhone);
    }

    public String getNewCode() {
        return newCode;
    }

    public FragmentMessenger setNewCode(String newCode) {
        this.newCode = newCode;
        return this;
    }

    public int getNewCodeType() {
        return newCodeType;
    }

    public FragmentMessenger setNewCodeType(int newCodeType) {
        this.newCodeType = newCodeType;
        return this;
    }

    public int getNewCountryId() {
        return newCountryId;
    }

    public FragmentMessenger setNewCountryId(int newCountryId) {
        this.newCountryId = newCountryId;
        return this;
    }

    /** The state to go on to after a detour (the captcha). */
    public LoginState getNextState() {
        return nextState;
    }

    public FragmentMessenger setNextState(LoginState nextState) {
        this.nextState = nextState;
        return this;
    }

    /**
     * setLoginState and setState both delegate to setNextState, so the last call among the three
     * wins.
     */
    public FragmentMessenger setLoginState(LoginState state) {
        return setNextState(state);
    }

    public FragmentMessenger setState(LoginState state) {
        return setNextState(state);
    }

    public String getPassword() {
        return password;
    }

    public FragmentMessenger setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getRepeatPassword() {
        return repeatPassword;
    }

    public FragmentMessenger setRepeatPassword(String repeatPassword) {
        this.repeatPassword = repeatPassword;
        return this;
    }

    /**
     * An alias of setRepeatPassword, and the value is read back through getRepeatPassword.
     */
    public FragmentMessenger setConfirmPassword(String confirmPassword) {
        return setRepeatPassword(confirmPassword);
    }

    public PromptPageData getPromptData() {
        return promptData;
    }

    public FragmentMessenger setPrompt(PromptPageData promptData) {
        this.promptData = promptData;
        return this;
    }

    public String getPrompt() {
        return prompt;
    }

    public FragmentMessenger setPrompt(String prompt) {
        this.prompt = prompt;
        return this;
    }

    public String getSessionId() {
        return sessionId;
    }

    public FragmentMessenger setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public int getTag() {
        return tag;
    }

    /**
     * accessToken, credential and verifyEmail are not transient, so their values are carried into
     * every copy().
     */
    public FragmentMessenger setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public FragmentMessenger setCredential(String credential) {
        this.credential = credential;
        return this;
    }

    public FragmentMessenger setVerifyEmail(String verifyEmail) {
        this.verifyEmail = verifyEmail;
        return this;
    }

    public FragmentMessenger setVoiceSupport(boolean voiceSupport) {
        this.voiceSupport = voiceSupport;
        return this;
    }

    /**
     * Stored in a transient field, so the callback stays with this instance only.
     */
    public FragmentMessenger setCallback(Object callback) {
        this.callback = callback;
        return this;
    }

    public ActionResponse.Action getAction() {
        return action;
    }

    /** The server's next action for the flow (a page and its config). */
    public FragmentMessenger setAction(ActionResponse.Action action) {
        // Not serialized with the rest of the messenger. copy() hands this same Action instance to
        // the copy, so both messengers share it, and a change to its config shows in both.
        this.action = action;
        return this;
    }
}
