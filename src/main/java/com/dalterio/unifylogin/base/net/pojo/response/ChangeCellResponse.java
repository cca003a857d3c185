/*
 * Response to a cell change that carries an optional prompt page; getData lazily creates an empty
 * Data, so a missing block gives a null prompt rather than a null data.
 */
package com.dalterio.unifylogin.base.net.pojo.response;

import com.dalterio.unifylogin.base.net.pojo.entity.PromptPageData;

import java.io.Serializable;

public class ChangeCellResponse extends BaseResponse {
    public Data data;

    public Data getData() {
        if (data == null) {
            data = new Data();
        }
        return data;
    }

    public static class Data implements Serializable {
        public PromptPageData prompt;
    }
}
