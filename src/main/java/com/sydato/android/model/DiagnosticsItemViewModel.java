package com.sydato.android.model;

/**
 * One line of the diagnostics: a label and its value.
 */
public class DiagnosticsItemViewModel {

    private final String title;
    private final String content;

    /**
     * Fixed at construction; a changed value needs a new item.
     */
    public DiagnosticsItemViewModel(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
