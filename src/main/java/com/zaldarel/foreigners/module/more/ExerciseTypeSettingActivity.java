package com.zaldarel.foreigners.module.more;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zaldarel.foreigners.widget.ExerciseTypeDialog;

/**
 * The exercise-type settings opened from the exercise start screens (from_type_key tells which).
 * The switches are ExerciseTypeDialog's, which stores them; closing it closes this screen.
 */
public class ExerciseTypeSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExerciseTypeDialog dialog = ExerciseTypeDialog.showDialog(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
    }
}
