/*
 * Holds one question's answer state for Simple XML binding: the chosen option index and four
 * flags, each exposed through a plain getter and setter that performs no checks.
 */
package com.misafen;

import org.simpleframework.xml.Default;

@Default
// default binding type which is FIELD in this case.
public class Answer {
    /**
     * A new answer starts at -1 with IsSkipped true and the other flags false. The setters accept
     * any value, so callers must keep these fields consistent.
     */
    private int SelectedChoice = -1;
    private boolean IsFlagged = false;
    private boolean IsSkipped = true;
    private boolean IsSaved = false;
    private boolean IsCorrect = false;

    public int getSelectedChoice() {
        return SelectedChoice;
    }

    public void setSelectedChoice(int selectedChoice) {
        SelectedChoice = selectedChoice;
    }

    public boolean getIsFlagged() {
        return IsFlagged;
    }

    public void setIsFlagged(boolean isFlagged) {
        IsFlagged = isFlagged;
    }

    public boolean getIsSkipped() {
        return IsSkipped;
    }

    public void setIsSkipped(boolean isSkipped) {
        IsSkipped = isSkipped;
    }

    public boolean getIsSaved() {
        return IsSaved;
    }

    public void setIsSaved(boolean isSaved) {
        IsSaved = isSaved;
    }

    public boolean getIsCorrect() {
        return IsCorrect;
    }

    public void setIsCorrect(boolean isCorrect) {
        IsCorrect = isCorrect;
    }
}
