/*
 * Serializable holder for one vocabulary entry: an int id and a name, each read and written
 * through plain getters and setters that do no checking.
 */
package com.torvalio.zjprod.bean;

import java.io.Serializable;

/**
 * 行业术语表
 */
public class VocabularyModel implements Serializable {
    private int vocabulary_id;
    private String  vocabulary_name;

    public int getVocabulary_id() {
        return vocabulary_id;
    }

    public void setVocabulary_id(int vocabulary_id) {
        this.vocabulary_id = vocabulary_id;
    }

    public String getVocabulary_name() {
        return vocabulary_name;
    }

    public void setVocabulary_name(String vocabulary_name) {
        this.vocabulary_name = vocabulary_name;
    }
}
