/*
 * Builds a LectureJoint.Test from JSON with three options, of which A and C are marked correct,
 * and shows QuestionDialog in a plain Activity. answer taps the given option positions, submits,
 * and returns what the dismiss listener reported, as "isCorrect|message|jointId". Test type 1 is
 * checked as single choice and type 2 as multiple choice.
 */
package com.torvalio.zjprod.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.Gson;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.LectureJoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestionDialogTest {
    private static final String OPTIONS = "\"options\":[{\"option_id\":11,\"is_correct\":1,\"option_body\":\"甲\"},"
            + "{\"option_id\":12,\"is_correct\":0,\"option_body\":\"乙\"},{\"option_id\":13,\"is_correct\":1,\"option_body\":\"丙\"}]";
    /**
     * Reset to null before each show, so a null return means the listener never fired.
     */
    private String answer;

    /** Shows the dialog for a test, checks the given options, submits, and returns "isCorrect|message" or null. */
    private String answer(int testType, int... positions) {
        LectureJoint.Test test = new Gson().fromJson("{\"test_type\":" + testType + ",\"test_title\":\"题目\"," + OPTIONS + "}",
                LectureJoint.Test.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // "7" is the joint id, which comes back as the third part of the result.
        QuestionDialog dialog = QuestionDialog.newInstance(test, "7");
        answer = null;
        dialog.setOnDismissListener((isCorrect, msg, jointId) -> answer = isCorrect + "|" + msg + "|" + jointId);
        dialog.show(activity.getFragmentManager(), "dialog");
        // Running the looper commits the dialog fragment, so that getDialog() no longer returns
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        ListView options = (ListView) dialog.getDialog().findViewById(R.id.list_view);
        for (int position : positions) {
            options.performItemClick(null, position, position);
        }
        dialog.getDialog().findViewById(R.id.submit).performClick();
        return answer;
    }

    @Test
    public void singleChoiceIsRightOnlyOnTheFirstCorrectOption() {
        // Only A counts for single choice, and the message names A alone even though C is also
        // marked correct.
        assertEquals("true|正确答案为:A|7", answer(1, 0));
        assertEquals("false|正确答案为:A|7", answer(1, 1));
        // With nothing checked, submit does not reach the listener.
        assertNull("nothing checked: submit is ignored", answer(1));
    }

    @Test
    public void multipleChoiceNeedsExactlyTheCorrectSet() {
        // Only the exact set A and C is right; a subset, a superset or a wrong mix is marked
        // wrong.
        assertEquals("true|正确答案为:AC|7", answer(2, 0, 2));
        assertEquals("false|正确答案为:AC|7", answer(2, 0));
        assertEquals("false|正确答案为:AC|7", answer(2, 0, 1, 2));
        assertEquals("false|正确答案为:AC|7", answer(2, 1, 2));
    }
}
