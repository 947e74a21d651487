/*
 * Runs a calculator screen whose state is the text in display plus the operator or '.' string held
 * in pendingOperator. The ten digit buttons share one NumberClickListener, and each function
 * button gets its own listener object that is given this activity. calculate is a static method
 * taking the activity. It reads display and pendingOperator, tokenizes the text and applies * and
 * / before + and -. It then writes the result back cut to two decimals and clears pendingOperator.
 */
package app.so.clock.android.activitys;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.so.clock.android.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OperatorActivity extends BaseActivity {

	EditText display;
	/**
	 * calculate refuses to evaluate while this holds +, -, * or /, and resets it to empty after a
	 * result or an error.
	 */
	String pendingOperator = "";
	View.OnClickListener buttonListener;

	{
		buttonListener = new NumberClickListener(this);
	}

	// Evaluates the expression in the display: * and / first, then + and -
	static void calculate(OperatorActivity activity) {
		try {
			String expr = activity.display.getText().toString();
			// Evaluation needs at least three characters and no operator pending. Otherwise the
			// method returns without touching the display.
			if (!expr.equals("") && expr.length() >= 3
					&& !activity.pendingOperator.equals("+")
					&& !activity.pendingOperator.equals("-")
					&& !activity.pendingOperator.equals("*")
					&& !activity.pendingOperator.equals("/")) {
				// A pending decimal point means the last operand ends with '.', so a zero is
				// appended to make it parse, e.g. 3+2. becomes 3+2.0.
				if (activity.pendingOperator.equals(".")) {
					expr = expr + "0";
				}
				int negative;
				// A leading minus belongs to the first operand, not to an operator. It is stripped
				// here, and the flag puts it back on the first token, e.g. -4+1 gives the tokens
				// -4, +, 1.
				if (expr.indexOf("-") == 0) {
					expr = expr.substring(1);
					negative = 1;
				} else {
					negative = 0;
				}
				int opIndex = expr.indexOf("+");
				if (opIndex == -1) {
					opIndex = expr.indexOf("-");
				}
				if (opIndex == -1) {
					opIndex = expr.indexOf("*");
				}
				// Continues only when the remaining text holds at least one operator. A bare
				// number is left as typed.
				if ((opIndex == -1 ? expr.indexOf("/") : opIndex) != -1) {
					List<String> tokens = new ArrayList<String>();
					int start = 0;
					// Splits at every operator character into alternating operand and operator
					// tokens. Two operators in a row leave an empty operand, whose parse throws
					// and sends control to the catch.
					for (int pos = 0; pos < expr.length(); pos++) {
						String ch = expr.substring(pos, pos + 1);
						if (ch.equals("+") || ch.equals("-") || ch.equals("*")
								|| ch.equals("/")) {
							String operand = expr.substring(start, pos);
							if (negative != 0) {
								tokens.add("-" + operand);
								negative = 0;
							} else {
								tokens.add(operand);
							}
							tokens.add(ch);
							start = pos + 1;
						}
					}
					if (start < expr.length()) {
						tokens.add(expr.substring(start));
					}
					for (int pos = 0; pos < tokens.size(); pos++) {
						Log.i("paras", pos + ":" + tokens.get(pos));
					}
					if (tokens.size() >= 3) {
						// First pass: each operand-operator-operand triple for * or / is folded
						// into one token, and pos steps back so the new neighbour is checked at
						// the same index. Example: 2, +, 3, *, 4 becomes 2, +, 12.0, and the
						// second pass then yields 14.0.
						for (int pos = 1; pos < tokens.size() - 1; pos++) {
							String op = tokens.get(pos);
							if (op.equals("*") || op.equals("/")) {
								double left = Double.parseDouble(tokens.get(pos - 1));
								double right = Double.parseDouble(tokens.get(pos + 1));
								tokens.set(pos - 1,
										"" + (op.equals("*") ? left * right
												: right > 0.0 ? left / right : left));
								tokens.remove(pos);
								tokens.remove(pos);
								pos--;
							}
						}
						for (int pos = 1; pos < tokens.size() - 1; pos++) {
							String op = tokens.get(pos);
							if (op.equals("+") || op.equals("-")) {
								double left = Double.parseDouble(tokens.get(pos - 1));
								double right = Double.parseDouble(tokens.get(pos + 1));
								tokens.set(pos - 1,
										"" + (op.equals("+") ? left + right
												: right > 0.0 ? left - right : left));
								tokens.remove(pos);
								tokens.remove(pos);
								pos--;
							}
						}
					}
					// After both passes, a well-formed expression leaves a single token holding
					// the result.
					String value = tokens.get(0);
					// Double.toString uses exponent form for very large or small values, such as
					// 1.0E10. BigDecimal turns that into 10000000000 for display.
					if (value.indexOf("E") >= 0) {
						value = new BigDecimal(value).toPlainString();
					}
					activity.display.setText(value);
					String result = activity.display.getText().toString();
					int dot = result.indexOf(".");
					// Cuts the text to the dot plus four digits, and trimDecimals then cuts it to
					// two. Both truncate rather than round, e.g. 3.14159 becomes 3.1415 and then
					// 3.14.
					if (dot >= 0 && dot + 5 < result.length()) {
						dot += 5;
						String shortened = result.substring(0, dot);
						activity.display.setText(shortened);
					}
					activity.pendingOperator = "";
					activity.trimDecimals();
					return;
				}
			}
		} catch (Exception e) {
			// Any parse or index failure shows 0.0 and clears the pending operator, so the next
			// input starts fresh.
			activity.display.setText("0.0");
			activity.pendingOperator = "";
		}
	}

	/**
	 * Keeps at most two digits after the decimal point, by truncation. Text without a dot is left
	 * unchanged.
	 */
	final void trimDecimals() {
		String orig = display.getText().toString();
		int i = orig.indexOf(".");
		if (i >= 0 && i + 3 < orig.length()) {
			String newStr = orig.substring(0, i + 3);
			display.setText(newStr);
		}
	}

	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operatoractivity);
		TextView titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText("计算器");

		// Despite its name, this array holds the operator and function buttons. Each index is
		// wired to a specific listener further down, so the order here must match that wiring.
		Button[] numberBtns = { // Groups of buttons, for setting their common
								// behaviors at once
		(Button) findViewById(R.id.button01),
				(Button) findViewById(R.id.button02),
				(Button) findViewById(R.id.button03),
				(Button) findViewById(R.id.button04),
				(Button) findViewById(R.id.button05),
				(Button) findViewById(R.id.button06),
				(Button) findViewById(R.id.buttonce),
				(Button) findViewById(R.id.buttonc),
				(Button) findViewById(R.id.kaifang),
				(Button) findViewById(R.id.pingfang) };

		// Digit buttons 0 to 9, all sharing buttonListener.
		Button[] funcBtns = new Button[10];

		funcBtns[0] = (Button) findViewById(R.id.button0);
		funcBtns[1] = (Button) findViewById(R.id.button1);
		funcBtns[2] = (Button) findViewById(R.id.button2);
		funcBtns[3] = (Button) findViewById(R.id.button3);
		funcBtns[4] = (Button) findViewById(R.id.button4);
		funcBtns[5] = (Button) findViewById(R.id.button5);
		funcBtns[6] = (Button) findViewById(R.id.button6);
		funcBtns[7] = (Button) findViewById(R.id.button7);
		funcBtns[8] = (Button) findViewById(R.id.button8);
		funcBtns[9] = (Button) findViewById(R.id.button9);
		for (int i = 0; i < funcBtns.length; i++) {
			funcBtns[i].setOnClickListener(buttonListener);
		}

		for (int i = 0; i < funcBtns.length; i++) {
			funcBtns[i].setBackgroundResource(R.drawable.btn_comment_normal);
		}
		for (int i = 0; i < numberBtns.length; i++) {
			numberBtns[i].setBackgroundResource(R.drawable.btn_comment_normal);
		}

		display = (EditText) findViewById(R.id.textView1);
		display.setText("");// 设置空

		// 给每一个功能按钮添加事件
		numberBtns[0].setOnClickListener(new PlusClickListener(this));
		numberBtns[1].setOnClickListener(new MinusClickListener(this));
		numberBtns[2].setOnClickListener(new MultiplyClickListener(this));
		numberBtns[3].setOnClickListener(new DivideClickListener(this));
		numberBtns[4].setOnClickListener(new ResetClickListener(this));
		numberBtns[5].setOnClickListener(new DecimalClickListener(this));
		numberBtns[6].setOnClickListener(new ClearAllClickListener(this));
		numberBtns[7].setOnClickListener(new OperatorBackspaceListener(this));
		numberBtns[8].setOnClickListener(new SquareRootClickListener(this));
		numberBtns[9].setOnClickListener(new SquareClickListener(this));
	}

}
