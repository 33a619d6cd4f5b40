/*
 * Shows the signed-in user's profile header and a menu of rows, each of which opens a separate
 * personal screen. onCreateView inflates the layout, binds the views and click listeners in
 * initView, then fills in the avatar, the name and a masked id card number from the stored
 * UserModel. onClick maps each row's view id to an activity. onDetailChange refreshes the avatar
 * and name when the host reports a profile change.
 */
package com.torvalio.zjprod.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.UserModel;
import com.torvalio.zjprod.module.Main1Activity;
import com.torvalio.zjprod.module.personalmodule.CertificateListActivity;
import com.torvalio.zjprod.module.personalmodule.ExamListActivity;
import com.torvalio.zjprod.module.personalmodule.MyCollectActivity;
import com.torvalio.zjprod.module.personalmodule.MyQuestionsActivity;
import com.torvalio.zjprod.module.personalmodule.StudyPlanActivity;
import com.torvalio.zjprod.module.personalmodule.StudyProgressActivity;
import com.torvalio.zjprod.utils.PersonalInformationUtils;
import com.torvalio.zjprod.view.CircleImageView;

/** 
 * @ClassName: PersonalFragment 
 * @Description: 个人信息 
 */
public class PersonalFragment extends Fragment implements View.OnClickListener, Main1Activity.PersonalDetailChange
{
	private View rootView;
	private ImageView personalBg;
	private CircleImageView headimage;
	private TextView name;
	private TextView phone;
	private RelativeLayout studyPlan;
	private RelativeLayout studyProgress;
	private RelativeLayout classExam;
	private RelativeLayout levelComfirm;
	private RelativeLayout myQuestion;
	private RelativeLayout myCollect;

	/**
	 * Universal Image Loader singleton, used for both avatar loads.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_personal, container,
				false);
		initView();
		// getData writes into the views that initView looks up, so initView must run first.
		getData();
		return rootView;
	}

	private void initView()
	{
		personalBg = (ImageView) rootView.findViewById(R.id.id_personal_bg);

		headimage = (CircleImageView) rootView.findViewById(R.id.id_headimage);
		name = (TextView) rootView.findViewById(R.id.id_name);
		phone = (TextView) rootView.findViewById(R.id.id_phone);
		studyPlan = (RelativeLayout) rootView
				.findViewById(R.id.rl_study_plan);
		studyProgress = (RelativeLayout) rootView
				.findViewById(R.id.rl_study_progress);
		classExam = (RelativeLayout) rootView
				.findViewById(R.id.rl_class_exam);
		levelComfirm = (RelativeLayout) rootView
				.findViewById(R.id.rl_level_comfirm);
		myQuestion = (RelativeLayout) rootView
				.findViewById(R.id.rl_my_question);
		myCollect = (RelativeLayout) rootView
				.findViewById(R.id.rl_my_collect);

		studyPlan.setOnClickListener(this);
		studyProgress.setOnClickListener(this);
		classExam.setOnClickListener(this);
		levelComfirm.setOnClickListener(this);
		myQuestion.setOnClickListener(this);
		myCollect.setOnClickListener(this);
	}

	private void getData()
	{
		// Reads the user stored locally; no network request is made here.
		UserModel userModel = PersonalInformationUtils
				.getUserInformationUtils(getActivity());
		imageLoader.displayImage(userModel.getUser_avatar(), headimage);
		name.setText(userModel.getUser_name());
		// Keeps the first three characters and the character at index 17, with fourteen stars
		// between them, so the id card string must have at least 18 characters or substring
		// throws. Example: an 18-character value shows its first three characters, 14 stars and
		// its last character, 18 characters in all, in the phone field.
		phone.setText(userModel.getUser_idcard().substring(0, 3)
				+ "**************"
				+ userModel.getUser_idcard().substring(17, 18));
	}

	@Override
	public void onClick(View v)
	{
		// Each case starts its activity with a new explicit Intent; ids not listed reach default
		// and do nothing.
		switch (v.getId())
		{
		case R.id.rl_study_plan:
			Intent intent = new Intent();
			intent.setClass(getActivity(), StudyPlanActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_study_progress:
			Intent intent1 = new Intent();
			intent1.setClass(getActivity(), StudyProgressActivity.class);
			startActivity(intent1);
			break;
		case R.id.rl_class_exam:
			Intent intent2 = new Intent();
			intent2.setClass(getActivity(), ExamListActivity.class);
			startActivity(intent2);
			break;
		case R.id.rl_level_comfirm:
			Intent intent3 = new Intent();
			intent3.setClass(getActivity(), CertificateListActivity.class);
			startActivity(intent3);
			break;
		case R.id.rl_my_question:
			Intent intent4 = new Intent();
			intent4.setClass(getActivity(), MyQuestionsActivity.class);
			startActivity(intent4);
			break;
		case R.id.rl_my_collect:
			Intent intent5 = new Intent();
			intent5.setClass(getActivity(), MyCollectActivity.class);
			startActivity(intent5);
			break;
		default:
			break;
		}
	}

	/**
	 * 个人信息变更回调
	 */
	@Override
	public void onDetailChange()
	{
		// Reads the stored user again and updates only the avatar and name; the masked id card
		// text keeps the value set in getData.
		UserModel userModel = PersonalInformationUtils
				.getUserInformationUtils(getActivity());
		imageLoader.displayImage(userModel.getUser_avatar(), headimage);
		name.setText(userModel.getUser_name());
	}
}
