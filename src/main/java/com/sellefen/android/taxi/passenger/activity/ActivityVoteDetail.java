/*
 * Shows one vote, passed in the intent as a serialized Notice, and loads its options on a
 * background thread with VoteListTask. It renders them as radio buttons for single choice or check
 * boxes for multiple choice. Tasks are given this activity, and messages posted to the Handler
 * from getHandler reach handleMessage, which hides the loading dialog and acts on the code.
 * setVoteOptions must be given the options before a 701 message, since showOptions reads them.
 * Only one worker thread is kept in loadThread, and starting a fetch or a submit interrupts any
 * thread still running. An option already marked as the user's vote locks the controls and hides
 * the submit button, and a past end date hides it too.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.model.Item;
import com.sellefen.android.taxi.passenger.model.Notice;
import com.sellefen.android.taxi.passenger.util.AppConstants;
import com.sellefen.android.taxi.passenger.util.MyApp;
import com.sellefen.android.taxi.passenger.util.SubmitVoteTask;
import com.sellefen.android.taxi.passenger.util.VoteListTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ActivityVoteDetail extends Activity implements Handler.Callback,
		AppConstants {
	private TextView titleText;
	private Button primaryButton;
	private Button submitButton;
	MyApp app;
	Thread loadThread;
	private ProgressDialog loadingDialog;
	private Handler handler;
	Notice vote;
	private JSONObject jsonData = null;
	private TextView nameText;
	private TextView countText;
	private TextView typeText;
	private TextView createDateText;
	private LinearLayout itemLayout;
	/**
	 * Raw list of the CheckBox views built for a multiple-choice vote; it stays null for single
	 * choice and before the options show.
	 */
	List checkBoxes;
	/**
	 * Set only for a single-choice vote; it holds one RadioButton per option, and each button's id
	 * is the option id.
	 */
	RadioGroup radioGroup;
	private TextView resultText;
	private TextView endDateText;
	/**
	 * Items given through setVoteOptions; showOptions casts each element to Item and needs the
	 * list non-null.
	 */
	private List voteOptions;

	final void submitVote(String voteId, String itemIds) {
		showLoading();
		// Interrupting only sets the old thread's interrupt flag before the new thread starts.
		if (loadThread != null && loadThread.isAlive()) {
			loadThread.interrupt();
		}
		loadThread = new Thread(new SubmitVoteTask(this, voteId, itemIds));
		loadThread.start();
	}

	private void setListeners() {
		primaryButton.setOnClickListener(new VoteDetailBackListener(this));
		submitButton.setOnClickListener(new VoteDetailSubmitListener(this));
	}

	private void findViews() {
		titleText = (TextView) this.findViewById(R.id.title);
		primaryButton = (Button) this.findViewById(R.id.btn);
		itemLayout = (LinearLayout) this.findViewById(R.id.voteItemLayout);
		nameText = (TextView) this.findViewById(R.id.voteName);
		countText = (TextView) this.findViewById(R.id.voteCount);
		typeText = (TextView) this.findViewById(R.id.voteType);
		createDateText = (TextView) this.findViewById(R.id.createDate);
		// vote must already be set from the intent. Notice fields are reused for display: status
		// is shown as the count, content as the create date and remark as the end date. Type id 1
		// means single choice and any other value means multiple.
		nameText.setText(vote.getTitle());
		typeText.setText(vote.getTypeId() == 1 ? "单选" : "多选");
		countText.setText("" + vote.getStatus());
		createDateText.setText(vote.getContent());
		submitButton = (Button) this.findViewById(R.id.submitBtn);
		// Hidden until showOptions decides whether voting is still open.
		submitButton.setVisibility(View.GONE);
		resultText = (TextView) this.findViewById(R.id.voteResult);
		endDateText = (TextView) this.findViewById(R.id.endDate);
		endDateText.setText(vote.getRemark());
	}

	private void fetchVoteDetail() {
		showLoading();
		if (loadThread != null && loadThread.isAlive()) {
			loadThread.interrupt();
		}
		loadThread = new Thread(new VoteListTask(this, vote.getId() + ""));
		loadThread.start();
	}

	public Handler getHandler() {
		return handler;
	}

	public void setVoteOptions(List voteOptions) {
		this.voteOptions = voteOptions;
	}

	protected void showLoading() {
		// Each call creates a new dialog and overwrites loadingDialog; cancelling it runs
		// VoteDetailCancelListener.
		loadingDialog = ProgressDialog.show(this, null, "正在加载，请稍后..");
		loadingDialog.setCancelable(true);
		loadingDialog
				.setOnCancelListener(new VoteDetailCancelListener(this));
	}

	protected void hideLoading() {
		// The null check lets handleMessage call this when no dialog is showing, and setting the
		// field to null makes a second call do nothing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public void showOptions() {
		Paint paint = new Paint();
		// The text size of a default Paint is used for every option label.
		float fontSize = paint.getTextSize();

		boolean isVoted = false;
		if (vote.getTypeId() == 1) {//如果是单选，弹出单选
			radioGroup = new RadioGroup(this);
			Item item;
			System.out.println("voteItemList.size():" + voteOptions.size());
			RadioButton rb;
			List<RadioButton> radios = new ArrayList<RadioButton>();
			for (int i = 0, size = voteOptions.size(); i < size; i++) {
				item = (Item) voteOptions.get(i);
				rb = new RadioButton(this);
				rb.setTextColor(Color.BLACK);
				rb.setTextSize(fontSize);
				// The label is the name followed by the rank in parentheses, with "，我" added when
				// the description contains contact field 1. For example, name A and rank 3 give
				// "A(3，我)".
				String name = item.getName() + "(" + item.getRank();
				if (item.getDescription() != null && item.getDescription().indexOf(app.getContactFields()[1]) > -1) {
					name += "，我";
				}
				name += ")";
				rb.setText(name);
				rb.setId(item.getId());
				//任何一个选项设置了p就认为是有投票的
				String voteMemberTels = item.getDescription();
				// The matching option is checked, and isVoted stays true for the rest of the loop.
				if (voteMemberTels != null
						&& voteMemberTels.indexOf(app.getContactFields()[1] + "p") > -1) {
					rb.setChecked(true);
					isVoted = true;
				}
				radios.add(rb);
				radioGroup.addView(rb);
			}
			// Locking happens after the loop because isVoted may only turn true at a later option;
			// then every button is locked, including earlier ones.
			for (RadioButton rdb : radios) {
				if (isVoted) {
					rdb.setClickable(false);
				}
			}
			itemLayout.addView(radioGroup);
		} else {//否则多选。
			Item item;
			checkBoxes = new ArrayList();
			CheckBox cb;
			for (int i = 0, size = voteOptions.size(); i < size; i++) {
				item = (Item) voteOptions.get(i);
				cb = new CheckBox(this);
				cb.setTextColor(Color.BLACK);
				cb.setTextSize(fontSize);
				String name = item.getName() + "(" + item.getRank();
				if (item.getDescription() != null && item.getDescription().indexOf(app.getContactFields()[1]) > -1) {
					name += "，我";
				}
				name += ")";
				cb.setText(name);
				cb.setId(item.getId());
				//任何一个选项设置了p就认为是有投票的
				String voteMemberTels = item.getDescription();
				System.out.println("voteMemberTels:" + voteMemberTels);
				if (voteMemberTels != null
						&& voteMemberTels.indexOf(app.getContactFields()[1] + "p") > -1) {
					cb.setChecked(true);
					isVoted = true;
				}
				checkBoxes.add(cb);
				itemLayout.addView(cb);
			}
			// As with radio buttons, all boxes are locked once any one of them was marked.
			for (Object cbo : checkBoxes) {
				cb = (CheckBox) cbo;
				if (isVoted) {
					cb.setClickable(false);
				}
			}
		}
		// If the user has voted, the result text shows and there is no submit button. Otherwise
		// submit shows unless the end date has passed.
		if (isVoted) {
			submitButton.setVisibility(View.GONE);
			resultText.setVisibility(View.VISIBLE);
		} else {
			submitButton.setVisibility(View.VISIBLE);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			Date endDate;
			try {
				// The remark must match yyyy年MM月dd日, which parses to midnight at the start of that
				// day, so the vote counts as closed from that midnight on. A remark that fails to
				// parse leaves submit visible.
				endDate = sdf.parse(vote.getRemark());
				if (endDate.before(new Date())) {
					resultText.setText("该投票已经截止。");
					submitButton.setVisibility(View.GONE);
					resultText.setVisibility(View.VISIBLE);
				}
			} catch (ParseException e) {
				//不需要处理
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The dialog is hidden for every code, unknown ones included.
		hideLoading();
		switch (msg.what) {
		// 701 builds the option controls, 703 shows a load-error toast, and 7001 hides submit and
		// shows the result text.
		case 701:
			showOptions();
			break;
		case 703:
			app.showToast("数据加载异常");
			break;
		case 7001:
			submitButton.setVisibility(View.GONE);
			resultText.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.vote_detail);
		app = (MyApp) this.getApplication();
		handler = new Handler(this);
		// The "vote" extra must hold a Notice, because findViews reads it at once.
		vote = (Notice) this.getIntent().getSerializableExtra("vote");
		findViews();
		titleText.setText(getResources().getString(R.string.vote_title));
		setListeners();
		// The fetch starts after the views and listeners exist, since its results touch
		// submitButton and resultText.
		fetchVoteDetail();
	}
}
