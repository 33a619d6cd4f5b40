/*
 * Shows one quiz question from a LectureJoint.Test as a dialog the user can't cancel, lets them
 * pick one or several lettered options, and reports whether the answer matched the options flagged
 * correct. newInstance packs the test and joint id into the arguments, onCreate unpacks them and
 * picks single or multiple choice, and onCreateView builds the option list. Tapping submit with at
 * least one item checked runs checkSelectedOption, which hands the verdict, the correct-answer
 * text and the joint id to the OnDismissListener before the dialog is dismissed.
 */
package com.torvalio.zjprod.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.LectureJoint;
import com.torvalio.zjprod.view.ChoiceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QuestionDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "QuestionDialog";

    /**
     * Argument keys for the serialized test and the joint id; newInstance writes and onCreate
     * reads them under the same keys.
     */
    private static final String ARG_TEST = "param1";
    private static final String ARG_JOINT_ID = "param2";

    private TextView textTitle;
    private TextView textSubmit;
    private ListView listView;
    private boolean isMultiSelect = false;
    /**
     * Maps a list position to its option letter; only positions 0 to 7 have one, used both for row
     * labels and for the correct-answer text.
     */
    private Map<Integer,String> ABCMap;
    private Context context;
    private String jointId;

    /**
     * Receives the grading result; it is a plain field set by the caller, not stored in the
     * arguments.
     */
    private OnDismissListener onDismissListener;

    public OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for building the adapter and the ChoiceView rows in onCreateView.
        context = activity;
    }




    LectureJoint.Test test;

    /**
     * Use this instead of the constructor so the test and joint id travel in the arguments bundle
     * that onCreate reads; the test must be Serializable for putSerializable.
     */
    public static QuestionDialog newInstance(LectureJoint.Test test,String jointId) {
        Bundle args = new Bundle();
        QuestionDialog fragment = new QuestionDialog();
        args.putSerializable(ARG_TEST,test);
        args.putString(ARG_JOINT_ID,jointId);
        fragment.setArguments(args);
        return fragment;
    }
    public QuestionDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE,0);

        if (getArguments() != null) {
            test = (LectureJoint.Test)getArguments().getSerializable(ARG_TEST);
            jointId = getArguments().getString(ARG_JOINT_ID);
            // Test type 2 selects multiple choice; any other value leaves single choice.
            if (test.getTest_type() == 2)
                isMultiSelect = true;
            ABCMap = new HashMap<>();
            ABCMap.put(0,"A");
            ABCMap.put(1,"B");
            ABCMap.put(2,"C");
            ABCMap.put(3,"D");
            ABCMap.put(4,"E");
            ABCMap.put(5,"F");
            ABCMap.put(6,"G");
            ABCMap.put(7,"H");
        }
        // Back presses and outside touches cannot close the dialog, so submit is the only way out.
        setCancelable(false);
    }




    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The dialog takes 85% of the screen width, e.g. a 1080 px wide display gives 918 px,
            // with the height fitting the content.
            int width = (int) (dm.widthPixels * 0.85);
            dialog.getWindow().setLayout(width,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.question_dialog,container);
        textTitle = (TextView) view.findViewById(R.id.title);
        textSubmit = (TextView) view.findViewById(R.id.submit);
        listView = (ListView) view.findViewById(R.id.list_view);
        // Relies on test having been set in onCreate from the arguments; the suffix marks the
        // question as multiple or single choice.
        textTitle.setText(String.format("提问:%s%s",test.getTest_title(),isMultiSelect ?"(多选)":"(单选)"));
        textSubmit.setOnClickListener(this);
        // The choice mode decides what checkSelectedOption reads later: one checked position or a
        // sparse array of checked positions.
        if (!isMultiSelect)
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        else
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Each row is a ChoiceView, reused when the list passes one back, labelled letter plus
        // option body, e.g. position 2 shows C. followed by the body.
        ListAdapter adapter = new ArrayAdapter<LectureJoint.Test.Options>(context,R.layout.item_check_text,test.getOptions()){

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ChoiceView view;
                if(convertView == null)
                    view = new ChoiceView(context);
                else
                    view = (ChoiceView) convertView;
                view.setText(ABCMap.get(position)+"."+getItem(position).getOption_body());
                return view;
            }

        };
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.submit:
                // With nothing checked the tap is ignored, which also keeps checkSelectedOption
                // from reading an unset single-choice position.
                if (listView.getCheckedItemCount() != 0)
                {

                    checkSelectedOption();
                    dismiss();
                }

                break;
        }
    }
    /**
     * Grades the checked options against those whose is_correct is 1, comparing by option id, and
     * builds the correct-answer text from their letters in list order, e.g. correct options at
     * positions 1 and 3 append BD to the prefix.
     */
    private void checkSelectedOption()
    {
        String errorMsg = "正确答案为:";
        //正确选项的id
        ArrayList<Integer> correctOptionIds = new ArrayList<>();

        for (int i = 0; i < test.getOptions().size(); i ++)
        {
            if (test.getOptions().get(i).getIs_correct() == 1)
                correctOptionIds.add(test.getOptions().get(i).getOption_id());
        }
        if (isMultiSelect) //多选
        {
            // The array can also hold positions that were unchecked again, with a false value, so
            // only true entries count as selected.
            SparseBooleanArray sparseBooleanArray = listView.getCheckedItemPositions();

            boolean answerKey = true;
            ArrayList<Integer> selectedPositions = new ArrayList<>();
            for(int i = 0 ; i < sparseBooleanArray.size(); i ++)
            {
                if (sparseBooleanArray.valueAt(i))
                    selectedPositions.add(sparseBooleanArray.keyAt(i));
            }
            // Counts must match before ids are compared; with correct ids {11, 13}, picking three
            // options fails here, while picking the rows with ids 11 and 13 passes both checks.
            if (correctOptionIds.size() != selectedPositions.size())
                answerKey = false;
            else
            {
                Log.d(TAG,"多选答案个数一致:");
                int answerNumber = selectedPositions.size();
                // For each correct id, the inner loop searches the selected options' ids; one
                // missing id makes the answer wrong.
                for (int i = 0; i < answerNumber; i ++)
                {
                    boolean b = false;
                    for (int j = 0; j < answerNumber; j++)
                    {
                        if (correctOptionIds.get(i) == test.getOptions().get(selectedPositions.get(j)).getOption_id())
                        {
                            b = true;
                            break;
                        }
                    }
                    if (!b) {
                        answerKey = false;

                        break;
                    }
                }

            }
            for (int i = 0; i < test.getOptions().size(); i ++)
            {
                if (correctOptionIds.contains(test.getOptions().get(i).getOption_id()))
                    errorMsg += ABCMap.get(i);
            }
            listenerDismiss(answerKey,errorMsg,jointId);
            Log.d(TAG,"多选回答:"+answerKey);
            Log.d(TAG,errorMsg);
            Log.d(TAG,"selectedPosition:"+selectedPositions.toString());
        }
        else //单选
        {
            int selectedPosition = listView.getCheckedItemPosition();

            for (int i = 0; i < test.getOptions().size(); i ++)
            {
                // Single choice uses only the first correct option, both for the letter in the
                // message and for the comparison below.
                if (correctOptionIds.get(0) == test.getOptions().get(i).getOption_id())
                    errorMsg += ABCMap.get(i);
            }

            if (correctOptionIds.get(0) == test.getOptions().get(selectedPosition).getOption_id())
            {
                Log.d(TAG,"单选回答正确:");
                listenerDismiss(true,errorMsg,jointId);
            }
            else {
                listenerDismiss(false,errorMsg,jointId);
                Log.d(TAG, "单选回答错误:" + errorMsg);
            }

            Log.d(TAG,"selectedPosition:"+selectedPosition);
        }

    }

    /**
     * Does nothing when no listener is set, so the result is then dropped.
     */
    void listenerDismiss(boolean answerKey, String errorMsg, String jointId) {
        if (onDismissListener != null)
            onDismissListener.onDismiss(answerKey,errorMsg,jointId);
    }

    public interface OnDismissListener {
        void onDismiss(boolean answerKey,String errorMsg,String jointId);
    }
}
