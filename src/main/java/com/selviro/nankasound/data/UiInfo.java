/*
 * Records which function each gesture triggers on both earbuds. There are ten slots, one for each
 * of one, two, three and four clicks and a long click, on the left and on the right, plus lists of
 * the gestures and functions available. Nothing checks that a slot's function appears in
 * uiFunctionList. Every slot stays null until its setter runs.
 */
package com.selviro.nankasound.data;

import com.selviro.nankasound.constant.protocol.UiAction;
import com.selviro.nankasound.constant.protocol.UiFunction;

import java.util.List;

/**
 * Key functions of both earbuds, one per gesture and side, with the gestures and functions the
 * product offers.
 */
public class UiInfo {
    /**
     * Both lists are kept as passed, so changes the caller makes to them later show through here.
     */
    private List<UiAction> uiActionList;
    private List<UiFunction> uiFunctionList;

    /**
     * The left-earbud slots, one per gesture. A null slot means no function has been set for that
     * gesture.
     */
    private UiFunction leftOneClickFunction;
    private UiFunction leftTwoClickFunction;
    private UiFunction leftThreeClickFunction;
    private UiFunction leftFourClickFunction;
    private UiFunction leftLongClickFunction;
    /**
     * The right-earbud slots mirror the left ones gesture for gesture, so adding a gesture needs a
     * slot and an accessor pair on each side.
     */
    private UiFunction rightOneClickFunction;
    private UiFunction rightTwoClickFunction;
    private UiFunction rightThreeClickFunction;
    private UiFunction rightFourClickFunction;
    private UiFunction rightLongClickFunction;

    public void setUiActionList(List<UiAction> uiActionList) {
        this.uiActionList = uiActionList;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object's list.
     */
    public List<UiFunction> getUiFunctionList() {
        return uiFunctionList;
    }

    public void setUiFunctionList(List<UiFunction> uiFunctionList) {
        this.uiFunctionList = uiFunctionList;
    }

    /**
     * Each getter and setter pair touches only its own slot; setting the left one-click function
     * leaves the right one unchanged.
     */
    public UiFunction getLeftOneClickFunction() {
        return leftOneClickFunction;
    }

    public void setLeftOneClickFunction(UiFunction leftOneClickFunction) {
        this.leftOneClickFunction = leftOneClickFunction;
    }

    public UiFunction getLeftTwoClickFunction() {
        return leftTwoClickFunction;
    }

    public void setLeftTwoClickFunction(UiFunction leftTwoClickFunction) {
        this.leftTwoClickFunction = leftTwoClickFunction;
    }

    public UiFunction getLeftThreeClickFunction() {
        return leftThreeClickFunction;
    }

    public void setLeftThreeClickFunction(UiFunction leftThreeClickFunction) {
        this.leftThreeClickFunction = leftThreeClickFunction;
    }

    public UiFunction getLeftFourClickFunction() {
        return leftFourClickFunction;
    }

    public void setLeftFourClickFunction(UiFunction leftFourClickFunction) {
        this.leftFourClickFunction = leftFourClickFunction;
    }

    public UiFunction getLeftLongClickFunction() {
        return leftLongClickFunction;
    }

    public void setLeftLongClickFunction(UiFunction leftLongClickFunction) {
        this.leftLongClickFunction = leftLongClickFunction;
    }

    public UiFunction getRightOneClickFunction() {
        return rightOneClickFunction;
    }

    public void setRightOneClickFunction(UiFunction rightOneClickFunction) {
        this.rightOneClickFunction = rightOneClickFunction;
    }

    public UiFunction getRightTwoClickFunction() {
        return rightTwoClickFunction;
    }

    public void setRightTwoClickFunction(UiFunction rightTwoClickFunction) {
        this.rightTwoClickFunction = rightTwoClickFunction;
    }

    public UiFunction getRightThreeClickFunction() {
        return rightThreeClickFunction;
    }

    public void setRightThreeClickFunction(UiFunction rightThreeClickFunction) {
        this.rightThreeClickFunction = rightThreeClickFunction;
    }

    public UiFunction getRightFourClickFunction() {
        return rightFourClickFunction;
    }

    public void setRightFourClickFunction(UiFunction rightFourClickFunction) {
        this.rightFourClickFunction = rightFourClickFunction;
    }

    public UiFunction getRightLongClickFunction() {
        return rightLongClickFunction;
    }

    public void setRightLongClickFunction(UiFunction rightLongClickFunction) {
        this.rightLongClickFunction = rightLongClickFunction;
    }
}
