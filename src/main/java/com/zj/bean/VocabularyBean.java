/*
 * Plain word entity persisted through VocabularyBeanDao, holding a row key, the word text, the
 * word type it belongs to and a separate word number, all boxed so each may be null.
 */
package com.zj.bean;

public class VocabularyBean {
    private Long id;
    private String vocabulary_name;//单词名字
    /**
     * VocabularyDaoHelper.getVocabularyListByTypeId selects rows by this value, so words shown
     * together share it.
     */
    private Integer vocabulary_type_id;//单词类型表id值
    private Integer vocabulary_id;//单词表自定义id值
    /**
     * Leaves every field null, to be filled through the setters.
     */
    public VocabularyBean() {
    }

    public VocabularyBean(Long id) {
        this.id = id;
    }

    /**
     * Sets all four fields at once, taking them in the order they are declared.
     */
    public VocabularyBean(Long id, String vocabulary_name,
            Integer vocabulary_type_id, Integer vocabulary_id) {
        this.id = id;
        this.vocabulary_name = vocabulary_name;
        this.vocabulary_type_id = vocabulary_type_id;
        this.vocabulary_id = vocabulary_id;
    }



    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVocabulary_name() {
        return vocabulary_name;
    }

    public void setVocabulary_name(String vocabulary_name) {
        this.vocabulary_name = vocabulary_name;
    }

    public Integer getVocabulary_type_id() {
        return vocabulary_type_id;
    }

    public void setVocabulary_type_id(Integer vocabulary_type_id) {
        this.vocabulary_type_id = vocabulary_type_id;
    }

    public Integer getVocabulary_id() {
        return vocabulary_id;
    }

    public void setVocabulary_id(Integer vocabulary_id) {
        this.vocabulary_id = vocabulary_id;
    }
}
