// Stand-in for the ad SDK's idiom quiz question (the quiz server is not available): an idiom whose missing characters are written as '?', the characters to choose from, and the question id.
package com.obraren.sceneadsdk.idiom_answer.data;

import java.util.List;

public class IdiomSubject {

    private String id;
    private String idiom;
    private List<String> choices;

    public String getId() {
        return id;
    }

    public String getIdiom() {
        return idiom;
    }

    public List<String> getChoices() {
        return choices;
    }
}
