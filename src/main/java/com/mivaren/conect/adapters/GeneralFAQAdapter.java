/*
 * Backs an expandable FAQ list in which every group is one question. Its single child view joins
 * all of that question's answers into one styled text. A group row shows a category header at
 * position 0 and at each position in the list passed to the constructor. The child view builds a
 * SpannableStringBuilder from the answers' HTML, turns each '#'-prefixed number into an underlined
 * span that dials it when tapped, then lets Linkify add web and email links.
 */
package com.mivaren.conect.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaren.conect.R;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.objects.GeneralFAQItem;
import com.mivaren.conect.ws.callback.CallbackGeneralGetFAQs.Answer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeneralFAQAdapter extends BaseExpandableListAdapter {

	private final List<GeneralFAQItem> mGroups;
	private final Context mContext;
	private final LayoutInflater mInflater;

	/**
	 * Group positions that start a new category; getGroupView calls contains() on it for every
	 * group it binds.
	 */
	private ArrayList<Integer> mHeaderPositions = new ArrayList<Integer>();

	private static final String PHONE_PATTERN = "^(\\d{3}\\-)?(\\(\\d{3}\\))?\\d{3}\\-\\d{4}$";
	private static final String TAG = GeneralFAQAdapter.class.getSimpleName();

	public GeneralFAQAdapter(Context context, List<GeneralFAQItem> groups, ArrayList<Integer> positions) {

		mContext = context;
		mGroups = groups;
		mHeaderPositions = positions;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Always one child per group, because getChildView renders all of a group's answers in one
	 * view whatever childPosition is.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public int getGroupCount() {
		return mGroups.size();
	}

	/**
	 * With one child per group, childPosition is always 0 here, so this returns only the group's
	 * first answer.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mGroups.get(groupPosition).children.get(childPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroups.get(groupPosition);
	}

	/**
	 * All ids are 0, which fits only because hasStableIds returns false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_faq_group, parent, false);
		}

		GeneralFAQItem group = (GeneralFAQItem) getGroup(groupPosition);

		TextView tvName = (TextView) convertView.findViewById(R.id.textView1);
		TextView textView_header = (TextView) convertView.findViewById(R.id.textView_header);

		tvName.setText(group.questionName);
		tvName.setTypeface(TypefaceUtils.RobotoMedium(mContext));

		// For example, with positions [3, 7] groups 0, 3 and 7 show their category_header. Every
		// other group hides it, which also clears a header left over from a recycled view.
		boolean isHeader = mHeaderPositions.contains(groupPosition);

		Log.e("contains ? --> ", groupPosition + "  " + isHeader);

		if (groupPosition == 0 || isHeader) {
			textView_header.setVisibility(View.VISIBLE);
			textView_header.setText(group.category_header);
		} else {
			textView_header.setVisibility(View.GONE);
		}

		ImageView image1 = (ImageView) convertView.findViewById(R.id.arrow_expand_imageview);

		// The arrow and background are set in both branches because a group view is reused for
		// both expanded and collapsed rows.
		if (isExpanded) {
			image1.setImageResource(R.drawable.ic_up);
			View ll_innerView = convertView.findViewById(R.id.llInnerView);
			ll_innerView.setBackgroundColor(Color.WHITE);
		} else {
			image1.setImageResource(R.drawable.ic_down);
			View ll_innerView = convertView.findViewById(R.id.llInnerView);
			ll_innerView.setBackgroundResource(R.drawable.bg_child_general_rs);
		}

		return convertView;

	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.item_faq_child, null);

			holder = new ViewHolder();
			holder.code = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		List<Answer> answers = mGroups.get(groupPosition).getChildren();

		SpannableStringBuilder html = new SpannableStringBuilder("");
		SpannableString spannableString = new SpannableString("");
		html.append(spannableString);

		// Each answer's Desc is parsed as HTML. Once html holds text, as judged by
		// Utility.isNotNull, an answer is preceded by two line breaks, its underlined SubTopic and
		// a bullet. An answer added while the text is still empty goes in bare.
		for (int i = 0; i < answers.size(); i++) {

			String LinkText = answers.get(i).LinkText;

			SpannableString Desc = SpannableString.valueOf(Html.fromHtml(answers.get(i).Desc));

			if (Utility.isNotNull(html.toString())) {

				html.append(Html.fromHtml("<br/><br/><u>" + answers.get(i).SubTopic + "</u><br/>"));
				html.append("\u2022 ").append(Desc);

			} else {
				html.append(Desc);
			}

		}

		Linkify.TransformFilter mTransform = new Linkify.TransformFilter() {
			@Override
			public String transformUrl(Matcher mMatch, String url) {
				return mMatch.group(1);
			}
		};

		// Phone numbers in the answer text are written after a '#'
		Pattern pattern;
		// A match's group(0) includes the leading '#' and any trailing spaces. The click handler
		// strips these along with the other characters that cannot be dialed.
		pattern = Pattern.compile("#([0-9_ ()+-]+)");

		Matcher matcher = pattern.matcher(html);
		try {
			final Matcher m = matcher;

			// find() runs for each match and the loop covers group(0), so every match in the
			// text becomes underlined and clickable.
			while (m.find()) {

				Log.e(TAG, "m.group() :" + m.groupCount());

				// The pattern has one capturing group, so groupCount() is 1 and the loop visits
				// only i = 0.
				for (int i = 0; i < m.groupCount(); i++) {

					final String phone = m.group(i);

					// The span covers this match's own position in the text.
					int start = m.start(i);
					int end = m.end(i);

					Log.e("CHECKKK", html.toString());
					Log.e("CHECKKK", "" + html.toString().indexOf(phone));
					Log.e("CHECKKK", "" + html.toString().length());
					Log.e("CHECKKK", "" + phone.length());
					Log.e("CHECKKK", "" + "start :" + start + " end :" + end);

					// The spans are set on the builder that was matched, so the match offsets line
					// up with the text they mark.
					html.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					ClickableSpan clickSpan = new ClickableSpan() {

						@Override
						public void onClick(View view) {

							try {
								// For example, '#+1 (555) 010-0000' dials '+15550100000', since
								// everything except digits and '+' is removed.
								Utility.callPhone(mContext, phone.replaceAll("[^0-9+]", ""));
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					};
					html.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// LinkMovementMethod is what makes the ClickableSpans respond to taps in this TextView.
		holder.code.setMovementMethod(LinkMovementMethod.getInstance());

		holder.code.setText(html, TextView.BufferType.SPANNABLE);

		holder.code.setTypeface(TypefaceUtils.RobotoMedium(mContext));

		// Runs after setText so it scans the finished text for web and email links.
		Linkify.addLinks(holder.code, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);

		return convertView;

	}

	/**
	 * Holds the answer TextView, so a recycled child view skips the lookup.
	 */
	private class ViewHolder {
		TextView code;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
