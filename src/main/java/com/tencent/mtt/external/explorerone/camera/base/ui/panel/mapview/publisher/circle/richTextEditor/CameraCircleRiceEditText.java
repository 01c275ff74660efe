package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.circle.richTextEditor;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field of a circle post (the root of the richEditText layout). Its listener is told of
 * each change of the text (and when it becomes empty) and of the selection.
 */
public class CameraCircleRiceEditText extends EditText {
    private RichTextEditorListener editorListener;

    public CameraCircleRiceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editorListener == null) {
                    return;
                }
                editorListener.onTextChanged(s.toString());
                if (s.length() == 0) {
                    editorListener.onCleared();
                }
            }
        });
    }

    public void setEditorListener(RichTextEditorListener listener) {
        editorListener = listener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (editorListener != null) {
            editorListener.onSelectionChanged(selStart, selEnd - selStart);
        }
    }
}
