package com.galvotor.api.forms;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Request fields in the order they are added; a repeated name is sent once per value. With a file
 * attached the body is multipart, otherwise form-encoded.
 */
public class BaseForm {
    private final List<String[]> mFields = new ArrayList<>();
    private final List<Object[]> mFiles = new ArrayList<>();

    public BaseForm() {
    }

    /** A null value is left out. */
    public void addField(String name, Object value) {
        if (value != null) {
            mFields.add(new String[]{name, String.valueOf(value)});
        }
    }

    public void addFile(String name, String fileName, RequestBody body) {
        mFiles.add(new Object[]{name, fileName, body});
    }

    public RequestBody getBody() {
        if (mFiles.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] field : mFields) {
                form.add(field[0], field[1]);
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] field : mFields) {
            multipart.addFormDataPart(field[0], field[1]);
        }
        for (Object[] file : mFiles) {
            multipart.addFormDataPart((String) file[0], (String) file[1], (RequestBody) file[2]);
        }
        return multipart.build();
    }
}
