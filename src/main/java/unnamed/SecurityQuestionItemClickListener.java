/*
 * Item-click listener for the MiBao question list that opens the form for setting a new security
 * question. It sets MiBao.mode to 3 and hides the list. It binds the spinner to the R.array.start
 * resource, looks up the answer, name and id fields and the two text views, and shows them with
 * the chosen question. The clicked position is saved in selectedIndex, which
 * MiBaoSubmitClickListener sends as the question parameter in mode 3.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mirera.androidzb.MiBao;
import com.mirera.androidzb.pad.R;

public class SecurityQuestionItemClickListener implements
		AdapterView.OnItemClickListener {
	final MiBao owner;

	public SecurityQuestionItemClickListener(MiBao activity) {
		owner = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MiBao.mode = 3;
		owner.questionList.setVisibility(View.INVISIBLE);
		owner.okButton.setVisibility(View.VISIBLE);
		// Views are looked up again on each click and stored on the activity, so the submit and
		// back listeners work with these references.
		owner.questionSpinner = (Spinner) owner
				.findViewById(R.id.mibaospinner0);
		// A new adapter is set on every click, which replaces the spinner's earlier selection.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				owner, R.array.start,
				android.R.layout.simple_spinner_item);
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		owner.questionSpinner.setAdapter(adapter);
		owner.answerEdit = (EditText) owner
				.findViewById(R.id.mibaoeditdaan);
		owner.nameEdit = (EditText) owner
				.findViewById(R.id.mibaoeditxm);
		owner.idEdit = (EditText) owner
				.findViewById(R.id.mibaoeditzjhm);
		owner.questionView = (TextView) owner
				.findViewById(R.id.mibaotv1);
		owner.tipView = (TextView) owner
				.findViewById(R.id.mibaotv2);
		// position indexes getQuestions directly, so the list must keep the same order; clicking
		// the third row shows getQuestions(owner)[2].
		owner.questionView.setText("您选择的密保问题是: "
				+ MiBao.getQuestions(owner)[position]);
		owner.tipView
				.setText("温馨提示:请仔细、如实填写您的个人资料.请注意,资料一经填写,将无法修改.它将作为您账号的终极凭证.");
		owner.selectedIndex = position;
		owner.answerEdit.setVisibility(View.VISIBLE);
		owner.nameEdit.setVisibility(View.VISIBLE);
		owner.idEdit.setVisibility(View.VISIBLE);
		owner.okButton.setVisibility(View.VISIBLE);
		owner.questionSpinner.setVisibility(View.VISIBLE);
		owner.questionView.setVisibility(View.VISIBLE);
		owner.tipView.setVisibility(View.VISIBLE);
	}
}
