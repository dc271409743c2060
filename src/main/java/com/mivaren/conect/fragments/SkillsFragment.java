/*
 * Lets a signed-in user view, edit and save a list of skills, each a chip that holds a name and a
 * one-letter level (N, I, P or E). When the view is created it fetches the saved skills, or, when
 * offline, shows an alert whose OK pops the back stack; the fetched skills fill mTagList1 with
 * SkillItem chips for the ChipView. Pressing Done on the keyboard validates the typed name and
 * rejects duplicates, then opens a level dialog, and the chosen level appends a chip; tapping a
 * chip loads it for editing and its cancel icon removes it. The Done button sends every chip in
 * one update request, and a success alert pops the back stack. mDoubleBackToExitPressedOnce starts
 * true and is cleared by chip taps, removals and keyboard actions; the on-screen and hardware back
 * both go through btn_back, which asks for confirmation while it is false. A global layout
 * listener switches the window's soft-input mode and tracks the keyboard height.
 */
package com.mivaren.conect.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mivaren.conect.LandingActivity;
import com.mivaren.conect.R;
import com.mivaren.conect.adapters.SkillsTagsAdapter;
import com.mivaren.conect.commons.ChipViewInterface;
import com.mivaren.conect.commons.CommonClass;
import com.mivaren.conect.commons.LoginPreference;
import com.mivaren.conect.commons.MessageUtils;
import com.mivaren.conect.commons.PreferencesUtils;
import com.mivaren.conect.commons.TypefaceUtils;
import com.mivaren.conect.commons.Utility;
import com.mivaren.conect.commons.Validate;
import com.mivaren.conect.objects.SkillItem;
import com.mivaren.conect.widget.NumberProgressBar;
import com.mivaren.conect.ws.RestApi;
import com.mivaren.conect.ws.callback.CallbackGetSkillsData;
import com.mivaren.conect.ws.callback.CallbackSimple;
import com.mivaren.conect.ws.requests.RequestUpdateSkills;
import com.plumillonforge.android.chipview.Chip;
import com.plumillonforge.android.chipview.ChipView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SkillsFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {

    private final String TAG = SkillsFragment.class.getSimpleName();

    /**
     * Root view inflated in onCreateView; onGlobalLayout compares its height with the window's
     * root view to judge whether the keyboard is open.
     */
    private View v;

    private EditText et_skillType;
    private TextView tv_skillType;
    private TextView tvNoDataFound;

    private ProgressDialog mLoader;
    private LoginPreference mLogin;
    private CommonClass CC;

    private String mSkillType;
    private Button btn_back;
    /**
     * Chips shown by mTextChipLayout: the level dialog appends to it, the fetch refills it, and
     * the Done button reads it in order. Every entry this fragment adds is a SkillItem, which is
     * why the casts to SkillItem hold.
     */
    private List<Chip> mTagList1;
    private ChipView mTextChipLayout;
    /**
     * Skills from the last successful fetch; they are only read to build the chips.
     */
    private ArrayList<CallbackGetSkillsData.SkillSet> mSkillSets;
    private SkillsTagsAdapter mAdapter;
    /**
     * Level dialog, built again on each call to shoDialogForSkillType.
     */
    private Dialog mDialog;
    private TextView tv_dialogSkill, tv_skillnovice, tv_skillIntermediate, tv_skillProficient, tv_skillExpert;
    /**
     * True when the screen can be left without asking. Chip taps, chip removals, keyboard actions
     * and non-empty input found by isDataChanged clear it, and it is set back to true just before
     * each exit that pops the back stack.
     */
    private boolean mDoubleBackToExitPressedOnce = true;
    /**
     * Index in mTagList1 of the chip tapped for editing, or -1 when none; shoDialogForSkillType
     * removes that chip and resets this to -1.
     */
    private int mPosition = -1;
    /**
     * Text of the tapped chip, so that keeping the same name while editing is not rejected as a
     * duplicate.
     */
    private String mEdt;
    private boolean isFromSelection;
    /**
     * Keyboard height from the previous layout pass, starting at 0; onGlobalLayout uses it to tell
     * a closing keyboard from one that is already closed.
     */
    private int mPrevKeyboardHeight = 0;
    /**
     * Kept so onDestroyView can unregister the same instance it added.
     */
    private FragmentManager.OnBackStackChangedListener mBackStackListener;


    /**
     * Inflates the layout, binds the chip view to mTagList1, installs every listener and starts
     * the fetch when online. The fetch is asynchronous, so the view returned here first shows an
     * empty chip list until the callback fills it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_skills, container, false);

        CC = new CommonClass(getActivity());
        mLogin = new LoginPreference(getActivity());

        // One non-cancelable loader serves both the fetch and the update; each shows it before its
        // request and dismisses it in its callbacks.
        mLoader = new ProgressDialog(getActivity());
        mLoader.setMessage(getContext().getString(R.string.msg_loading));
        mLoader.setCancelable(false);


        Typeface typefaceUtils = TypefaceUtils.RobotoBlack(getActivity());
        Typeface typefaceUtils1 = TypefaceUtils.RobotoLight(getActivity());
        Typeface typefaceUtils2 = TypefaceUtils.RobotoMedium(getActivity());

        NumberProgressBar mNumberProgressBar = v.findViewById(R.id.profileProgressBar);
        // The bar shows the profile percentage stored in LoginPreference, not anything computed
        // from the skills here.
        mNumberProgressBar.setProgress(mLogin.getProflePercentage());

        btn_back = (Button) v.findViewById(R.id.btnBack);
        btn_back.setTypeface(typefaceUtils2);

        Button btn_Done = (Button) v.findViewById(R.id.btnDone);
        btn_Done.setTypeface(typefaceUtils2);

        tvNoDataFound = (TextView) v.findViewById(R.id.tvNoDataFound);


        tv_skillType = v.findViewById(R.id.tv_skill_type);
        tv_skillType.setTypeface(typefaceUtils1);


        et_skillType = v.findViewById(R.id.et_skill_type);
        et_skillType.setTypeface(typefaceUtils);

        mAdapter = new SkillsTagsAdapter(getActivity());
        mTagList1 = new ArrayList<>();

        // The adapter draws each chip and reports text and cancel taps by position; the list given
        // here is refilled later by the fetch callback.
        mTextChipLayout = (ChipView) v.findViewById(R.id.text_chip_layout);
        mTextChipLayout.setAdapter(mAdapter);
        mTextChipLayout.setChipList(mTagList1);

        // Text chip
        mTextChipLayout.setChipLayoutRes(R.layout.item_chip_layout);

        // Normal and selected chips get the same background, so selecting a chip does not change
        // how it looks.
        mTextChipLayout.setChipCornerRadius(0);
        mTextChipLayout.setChipBackgroundColor(Color.parseColor("#33000000"));
        mTextChipLayout.setChipBackgroundColorSelected(Color.parseColor("#33000000"));

        mAdapter.setOnTextClickListener(new ChipViewInterface.onTextClickListener() {

            @Override
            public void onTextClick(int pos) {

                mDoubleBackToExitPressedOnce = false;

                // The chip's text goes into the input, so the next keyboard Done edits this chip
                // rather than adding an unrelated one.
                mEdt = mTextChipLayout.getAdapter().getChip(pos).getText();
                et_skillType.setText(mEdt);

                // Marks this chip for replacement: the dialog removes it, and the chosen level
                // appends the edited name as a new chip at the end of the list.
                mPosition = pos;
                isFromSelection = true;

            }
        });


        mAdapter.setOnCancelClickListener(new ChipViewInterface.onCancelClickListener() {
            @Override
            public void onCancelClick(int pos) {

                mDoubleBackToExitPressedOnce = false;

                // Keeps mPosition on the same chip after a removal. For example, with chip 3
                // selected, removing chip 1 shifts it to index 2; removing chip 3 itself clears
                // the selection; removing chip 5 leaves it at 3.
                if (mPosition == pos) {
                    mPosition = -1;
                    isFromSelection = false;
                } else if (mPosition > pos) {
                    --mPosition;
                }
                // The input is cleared as well, so text loaded from a removed chip is not left in
                // the field.
                mTextChipLayout.remove(mTagList1.get(pos));
                et_skillType.setText("");
                // Counts the chip views still in the layout; once the last one is gone the no-data
                // label returns.
                if(mTextChipLayout.getChildCount() == 0)
                {
                    tvNoDataFound.setVisibility(View.VISIBLE);
                }
            }
        });

        // Offline at start, nothing can be loaded, so the alert's OK leaves the screen instead of
        // showing an empty editor.
        if(CC.isOnline())
        {
            wsGetSkillsDataCall(PreferencesUtils.getAccessTokenKey(getActivity()));
        }else {
            CC.showAlert(R.string.msg_no_internet, new MessageUtils.OnOkClickListener() {
                @Override
                public void onOkClick() {
                    mDoubleBackToExitPressedOnce = true;
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStackImmediate();
                    }
                }
            });
        }


        btn_Done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Utility.hideKeyboard(getActivity());

                // A save needs at least one chip; an empty list only shows an alert and sends
                // nothing.
                if (mTagList1.size() > 0) {

                    LandingActivity.sIsWSCalled = 0;

                    RequestUpdateSkills mSkills = new RequestUpdateSkills();

                    // Each chip becomes one entry in display order, with the fixed values "Other"
                    // and an empty string first, then the chip's text and level letter.
                    ArrayList<CallbackGetSkillsData.SkillSet> SkillSets = new ArrayList<CallbackGetSkillsData.SkillSet>(mTagList1.size());
                    for (int i = 0; i < mTagList1.size(); i++) {
                        SkillSets.add(new CallbackGetSkillsData.SkillSet("Other", "", mTagList1.get(i).getText(), ((SkillItem) mTagList1.get(i)).getProficiency()));
                    }

                    mSkills.tListSkillSet = SkillSets;


                    // Connectivity is checked again at save time; offline, the edits stay on
                    // screen and only a toast appears.
                    if (CC.isOnline()) {
                        LandingActivity.sIsWSCalled = 0;
                        wsUpdateSkillsDataCall(PreferencesUtils.getAccessTokenKey(getActivity()), mSkills);
                    } else {
                        CC.showToast(R.string.msg_no_internet);
                    }
                } else {
                    CC.showAlert(R.string.msg_empty_skills);
                }

            }
        });


        // A single-line field with the Done action makes the keyboard's action key reach the
        // listener below as IME_ACTION_DONE.
        et_skillType.setImeOptions(EditorInfo.IME_ACTION_DONE);
        Utility.setEditTextSingleLine(et_skillType);

        et_skillType.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

                // Any editor action counts as a change, even one whose input is then rejected.
                mDoubleBackToExitPressedOnce = false;

                // Accepts a hardware Enter, which comes with a key event, or the soft keyboard's
                // Done. Other actions return false and are left to the system.
                if (((event != null)
                        && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {

                    // Trimmed here, so "  Java " is checked and stored as "Java".
                    mSkillType = et_skillType.getText().toString().trim();
                    Utility.hideKeyboard(getActivity());

                    // Empty input does nothing but still consumes the action by returning true
                    // below.
                    if (Validate.isNotNull(mSkillType)) {

                        Log.e(TAG, "setOnEditorActionListener mPosition=" + mPosition);
                        if (Validate.isValidName(mSkillType)) {

                          // A chip picked for editing already appears in the list, so keeping its
                          // own name is not counted as a duplicate. The flag is cleared once the
                          // dialog opens.
                          if (isFromSelection && (mSkillType.equalsIgnoreCase(mEdt.trim())
                                  || !listContains(mSkillType))) {

                                        // Opens the dialog for the tapped chip, which is then
                                        // removed and replaced by the chip for the chosen level.
                                        shoDialogForSkillType();
                                        isFromSelection = false;
                                    } else if (!listContains(mSkillType)) {
                                        // No chip is being edited and the name is not in the list
                                        // yet.
                                        shoDialogForSkillType();
                                    } else {
                                        // Reached when the name matches another chip ignoring
                                        // case. For example, typing "java" while "Java" is listed
                                        // toasts here, but tapping the "Java" chip first and
                                        // keeping its name takes the first branch.
                                        CC.showToast(getString(R.string.msg_repetative_skill));
                                    }
                        } else {
                            CC.showToast(getString(R.string.msg_enter_valid_skill));
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Utility.hideKeyboard(getActivity());

                // Runs first, so text left in the input counts as unsaved even if no chip changed.
                isDataChanged();
                if (!mDoubleBackToExitPressedOnce) {
                    // Unsaved changes: OK marks the screen clean and pops it, and Cancel only
                    // closes the dialog.
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                    mBuilder.setMessage(R.string.msg_confirm_exit_without_saving);
                    mBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mDoubleBackToExitPressedOnce = true;
                            if (getFragmentManager().getBackStackEntryCount() > 0) {
                                getFragmentManager().popBackStackImmediate();
                            }
                        }
                    });

                    mBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog dialog = mBuilder.create();
                    dialog.show();

                } else {
                    // Nothing to lose, so the screen pops at once; with an empty back stack the
                    // button does nothing.
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStackImmediate();
                    }
                }
            }
        });

        // Handling back button using fragment
        mBackStackListener = new FragmentManager.OnBackStackChangedListener() {

            // On each back-stack change while this view exists, the root view takes focus so its
            // key listener receives the hardware back key, and that key is routed to btn_back so
            // both exits share the same confirmation logic.
            @Override
            public void onBackStackChanged() {

                if (getView() != null) {

                    getView().setFocusableInTouchMode(true);
                    getView().requestFocus();
                    getView().setOnKeyListener(new View.OnKeyListener() {

                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Only ACTION_DOWN triggers the click, so one press runs btn_back
                            // once; the matching key-up falls to the else branch and returns
                            // false.
                            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

                                btn_back.callOnClick();

                                return true;
                            } else {
                                return false;
                            }
                        }
                    });
                }
            }
        };
        // Paired with the removal in onDestroyView; the getView() null check above covers calls
        // that arrive while no view exists.
        getFragmentManager().addOnBackStackChangedListener(mBackStackListener);

        // Puts the progress bar above its siblings in drawing order.
        mNumberProgressBar.bringToFront();
        // From here on, onGlobalLayout runs after every layout pass, including those caused by the
        // keyboard opening or closing.
        v.getViewTreeObserver().addOnGlobalLayoutListener(this);

        return v;
    }

    /**
     * Unregisters both listeners added in onCreateView before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        getFragmentManager().removeOnBackStackChangedListener(mBackStackListener);
        // Removed through the decor view's observer, which, once v is attached, is the window-wide
        // observer that holds the listener added through v.
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDestroyView();
    }


    /**
     * Shows a non-cancelable dialog with the typed name and four level options. Each option
     * appends a SkillItem with its letter, redraws the chips, closes the dialog and clears the
     * input. The first branch handles a new name (mPosition -1); the second handles a tapped chip,
     * shows its saved level as selected and removes that chip as soon as the dialog opens.
     */
    private void shoDialogForSkillType() {
        if (mPosition == -1) {

            mDialog = new Dialog(getActivity());
            mDialog.setContentView(R.layout.custom_dialog_skills);
            // With no cancel or outside-touch dismiss, picking a level is the only way to close
            // the dialog, and that is what adds a chip back after an edited chip has been removed.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);

            tv_dialogSkill = (TextView) mDialog.findViewById(R.id.tvDialogSkill);
            tv_skillnovice = (TextView) mDialog.findViewById(R.id.tvSkillnovice);
            tv_skillIntermediate = (TextView) mDialog.findViewById(R.id.tvSkillIntermediate);
            tv_skillProficient = (TextView) mDialog.findViewById(R.id.tvSkillProficient);
            tv_skillExpert = (TextView) mDialog.findViewById(R.id.tvSkillExpert);

            tv_dialogSkill.setText(mSkillType);

            String mSkillLevel = "";

            if (mPosition != -1) {
                mSkillLevel = ((SkillItem) mTagList1.get(mPosition)).getProficiency();
            }
            // The four option backgrounds follow the stored letter, compared ignoring case. For a
            // new name no chip is selected, so the level stays empty and no option starts
            // highlighted.
            if (mSkillLevel.equalsIgnoreCase("N")) {
                tv_skillnovice.setBackgroundResource(R.drawable.tv_skill_selected);
                tv_skillIntermediate.setBackgroundResource(R.drawable.tv_custom_dialog_skill);
                tv_skillProficient.setBackgroundResource(R.drawable.tv_custom_dialog_skill);
                tv_skillExpert.setBackgroundResource(R.drawable.tv_custom_dialog_skill);
            } else if (mSkillLevel.equalsIgnoreCase("I")) {
                tv_skillnovice.setBackgroundResource(R.drawable.tv_custom_dialog_skill);
                tv_skillIntermediate.setBackgroundResource(R.drawable.tv_skill_selected);
                tv_skillProficient.setBackgroundResource(R.drawable.tv_custom_dialog_skill);
                tv_skillExpert.setBackgroundResource(R.drawable.tv_custom_dialog_skill);
            } else if (mSkillLevel.equalsIgnoreCase("P")) {
                tv_skillnovice.setBackgroundResource(R.drawable.tv_custom_dialog_skill);
                tv_skillIntermediate.setBackgroundResource(R.drawable.tv_custom_dialog_skill);
                tv_skillProficient.setBackgroundResource(R.drawable.tv_skill_selected);
                tv_skillExpert.setBackgroundResource(R.drawable.tv_custom_dialog_skill);
            } else if (mSkillLevel.equalsIgnoreCase("E")) {
                tv_skillnovice.setBackgroundResource(R.drawable.tv_custom_dialog_skill);
                tv_skillIntermediate.setBackgroundResource(R.drawable.tv_custom_dialog_skill);
                tv_skillProficient.setBackgroundResource(R.drawable.tv_custom_dialog_skill);
                tv_skillExpert.setBackgroundResource(R.drawable.tv_skill_selected);
            }

            // Each option's listener differs only in the level letter it stores: N, I, P or E.
            tv_skillnovice.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    mTagList1.add(new SkillItem(mSkillType, "N"));
                    synchronized (mAdapter) {
                        // The list now holds at least one chip, so the no-data label is hidden
                        // along with the redraw.
                        mTextChipLayout.refresh();
                        tvNoDataFound.setVisibility(View.GONE);
                    }
                    mDialog.dismiss();
                    et_skillType.setText("");

                }
            });
            tv_skillIntermediate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    mTagList1.add(new SkillItem(mSkillType, "I"));
                    synchronized (mAdapter) {
                        mTextChipLayout.refresh();
                        tvNoDataFound.setVisibility(View.GONE);
                    }
                    mDialog.dismiss();
                    et_skillType.setText("");

                }
            });
            tv_skillProficient.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    mTagList1.add(new SkillItem(mSkillType, "P"));
                    synchronized (mAdapter) {
                        mTextChipLayout.refresh();
                        tvNoDataFound.setVisibility(View.GONE);
                    }
                    mDialog.dismiss();
                    et_skillType.setText("");

                }
            });
            tv_skillExpert.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    mTagList1.add(new SkillItem(mSkillType, "E"));
                    synchronized (mAdapter) {
                        mTextChipLayout.refresh();
                        tvNoDataFound.setVisibility(View.GONE);
                    }
                    mDialog.dismiss();
                    et_skillType.setText("");

                }

            });

            mDialog.show();
            Log.e("mPosition ==", mPosition + "");
            if (mPosition != -1) {
                mTextChipLayout.remove(mTagList1.get(mPosition));
                tvNoDataFound.setVisibility(View.GONE);
                mPosition = -1;
            }
        } else {

            // Edit branch: mPosition points at the chip tapped in onTextClick.
            mDialog = new Dialog(getActivity());
            mDialog.setContentView(R.layout.custom_dialog_skills);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);

            tv_dialogSkill = (TextView) mDialog.findViewById(R.id.tvDialogSkill);
            tv_skillnovice = (TextView) mDialog.findViewById(R.id.tvSkillnovice);
            tv_skillIntermediate = (TextView) mDialog.findViewById(R.id.tvSkillIntermediate);
            tv_skillProficient = (TextView) mDialog.findViewById(R.id.tvSkillProficient);
            tv_skillExpert = (TextView) mDialog.findViewById(R.id.tvSkillExpert);

            tv_dialogSkill.setText(mSkillType);

            String mSkillLevel = "";

            if (mPosition != -1) {
                // The level is read before the chip is removed below. For example, a chip stored
                // with "P" opens with the Proficient option selected.
                mSkillLevel = ((SkillItem) mTagList1.get(mPosition)).getProficiency();
            }
            if (mSkillLevel.equalsIgnoreCase("N")) {
                tv_skillnovice.setBackgroundResource(R.drawable.tv_skill_selected);
                tv_skillIntermediate.setBackgroundResource(R.drawable.tv_custom_dialog_skill);
                tv_skillProficient.setBackgroundResource(R.drawable.tv_custom_dialog_skill);
                tv_skillExpert.setBackgroundResource(R.drawable.tv_custom_dialog_skill);
            } else if (mSkillLevel.equalsIgnoreCase("I")) {
                tv_skillnovice.setBackgroundResource(R.drawable.tv_custom_dialog_skill);
                tv_skillIntermediate.setBackgroundResource(R.drawable.tv_skill_selected);
                tv_skillProficient.setBackgroundResource(R.drawable.tv_custom_dialog_skill);
                tv_skillExpert.setBackgroundResource(R.drawable.tv_custom_dialog_skill);
            } else if (mSkillLevel.equalsIgnoreCase("P")) {
                tv_skillnovice.setBackgroundResource(R.drawable.tv_custom_dialog_skill);
                tv_skillIntermediate.setBackgroundResource(R.drawable.tv_custom_dialog_skill);
                tv_skillProficient.setBackgroundResource(R.drawable.tv_skill_selected);
                tv_skillExpert.setBackgroundResource(R.drawable.tv_custom_dialog_skill);
            } else if (mSkillLevel.equalsIgnoreCase("E")) {
                tv_skillnovice.setBackgroundResource(R.drawable.tv_custom_dialog_skill);
                tv_skillIntermediate.setBackgroundResource(R.drawable.tv_custom_dialog_skill);
                tv_skillProficient.setBackgroundResource(R.drawable.tv_custom_dialog_skill);
                tv_skillExpert.setBackgroundResource(R.drawable.tv_skill_selected);
            }

            // Unlike the new-name branch, these listeners leave tvNoDataFound alone; the removal
            // below sets it to GONE when the dialog opens.
            tv_skillnovice.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    mTagList1.add(new SkillItem(mSkillType, "N"));
                    synchronized (mAdapter) {
                        mTextChipLayout.refresh();
                    }
                    mDialog.dismiss();
                    et_skillType.setText("");

                }
            });
            tv_skillIntermediate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    mTagList1.add(new SkillItem(mSkillType, "I"));
                    synchronized (mAdapter) {
                        mTextChipLayout.refresh();
                    }
                    mDialog.dismiss();
                    et_skillType.setText("");

                }
            });
            tv_skillProficient.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    mTagList1.add(new SkillItem(mSkillType, "P"));
                    synchronized (mAdapter) {
                        mTextChipLayout.refresh();
                    }
                    mDialog.dismiss();
                    et_skillType.setText("");

                }
            });
            tv_skillExpert.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    mTagList1.add(new SkillItem(mSkillType, "E"));
                    synchronized (mAdapter) {
                        mTextChipLayout.refresh();
                    }
                    mDialog.dismiss();
                    et_skillType.setText("");

                }

            });

            mDialog.show();
            Log.e("mPosition ==", mPosition + "");
            // The old chip is removed right after the dialog appears, before a level is picked,
            // and mPosition is reset so the next keyboard Done adds a chip instead of editing one.
            if (mPosition != -1) {
                mTextChipLayout.remove(mTagList1.get(mPosition));
                tvNoDataFound.setVisibility(View.GONE);
                mPosition = -1;
            }
        }
    }

    /**
     * Only ever clears the flag, never sets it. Text left in the input after trimming counts as an
     * unsaved change, so leaving will ask first.
     */
    private void isDataChanged() {
        if (et_skillType != null && Validate.isNotNull(et_skillType.getText().toString().trim())) {
            mDoubleBackToExitPressedOnce = false;
        }
    }


    /**
     * Loads the saved skills with the access token and rebuilds the chip list from the response.
     * Every path through the callbacks dismisses the loader.
     */
    private void wsGetSkillsDataCall(String accessTokenKey) {

        // Skips showing the loader when it is already visible or the activity is finishing.
        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing()) {
            mLoader.show();
        }

        RestApi.createAPI(getActivity()).GetSkillsData(accessTokenKey).enqueue(new Callback<CallbackGetSkillsData>() {

            @Override
            public void onResponse(Call<CallbackGetSkillsData> call, Response<CallbackGetSkillsData> response) {

                try {
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {

                            // Cleared before refilling, so a repeated fetch does not duplicate
                            // chips.
                            mTagList1.clear();

                            mSkillSets = (ArrayList<CallbackGetSkillsData.SkillSet>) response.body().data.SkillSet;
                            for (int i = 0; i < mSkillSets.size(); i++) {

                                // Each server entry maps to one chip with its name and level
                                // letter, in the order received.
                                mTagList1.add(new SkillItem(mSkillSets.get(i).SkillSet, mSkillSets.get(i).Skill_Level));
                            }

                            if(mTagList1.size() == 0)
                            {
                                tvNoDataFound.setVisibility(View.VISIBLE);
                            }
                            // The refilled list is given to the chip view again so it draws the
                            // new entries.
                            mTextChipLayout.setChipList(mTagList1);

                        } else {

                            // When the server reports failure and no chips are shown, only the
                            // no-data label appears and the message is dropped; otherwise the
                            // message, or a generic one, is toasted.
                            if (Validate.isNotNull(response.body().message)) {
                                if(mTagList1.size() == 0)
                                {
                                    tvNoDataFound.setVisibility(View.VISIBLE);
                                }
                                else {
                                    CC.showToast(response.body().message);
                                    tvNoDataFound.setVisibility(View.GONE);
                                }
                            } else {
                                if(mTagList1.size() == 0)
                                {
                                    tvNoDataFound.setVisibility(View.VISIBLE);
                                }else {
                                    CC.showToast(R.string.msg_something_went_wrong);
                                    tvNoDataFound.setVisibility(View.GONE);
                                }

                            }
                        }
                    } else {
                        // If the error body is missing or is not JSON, errorCode stays 0 and
                        // message stays null, which leads to the generic toast below.
                        int errorCode = 0;
                        String message = null;
                        try {
                            JSONObject mError = new JSONObject(response.errorBody().string());
                            // optInt returns 0 when the key is absent, so only an explicit -1
                            // counts as an expired session.
                            errorCode = mError.optInt("errorCode");
                            message = mError.optString("message");


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An errorCode of -1 hands control to Utility.onSessionExpired instead of
                        // showing a toast.
                        if (errorCode == -1) {
                            Utility.onSessionExpired(getActivity());
                        } else {
                            if (Validate.isNotNull(message)) {
                                CC.showToast(message);
                            } else {
                                CC.showToast(R.string.msg_something_went_wrong);
                            }

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception above, including a null body, ends in the generic toast; the
                    // finally block still dismisses the loader.
                    CC.showToast(R.string.msg_something_went_wrong);
                } finally {
                    if (mLoader != null && mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                }

            }

            // Network or conversion failure: the loader closes and a toast appears, with no retry.
            @Override
            public void onFailure(Call<CallbackGetSkillsData> call, Throwable t) {

                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * Sends every chip in one update request; on success an alert's OK marks the screen clean and
     * pops it.
     */
    private void wsUpdateSkillsDataCall(String accessTokenKey, RequestUpdateSkills object) {

        if (mLoader != null && !mLoader.isShowing() && !getActivity().isFinishing()) {
            mLoader.show();
        }

        RestApi.createAPI(getActivity()).updateSkills(accessTokenKey, object).enqueue(new Callback<CallbackSimple>() {

            @Override
            public void onResponse(Call<CallbackSimple> call, Response<CallbackSimple> response) {

                try {
                    // Retrofit gives a null errorBody() for successful responses, so on success
                    // the parse below throws, is caught, and leaves errorCode null; only error
                    // responses fill it.
                    String errorCode = null;
                    try {
                        JSONObject mError = new JSONObject(response.errorBody().string());
                        errorCode = mError.optString("errorCode");
                        mError.optString("message");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            // The screen stays open until the user confirms the server's message.
                            CC.showAlert(response.body().getMessage(), new MessageUtils.OnOkClickListener() {
                                        @Override
                                        public void onOkClick() {
                                            mDoubleBackToExitPressedOnce = true;
                                            if (getFragmentManager().getBackStackEntryCount() > 0) {
                                                getFragmentManager().popBackStackImmediate();
                                            }
                                        }
                                    });
                        } else {
                            // A rejected update only toasts, so the chips stay as edited and the
                            // user can try again.
                            CC.showToast(response.body().getMessage());
                        }
                    } else {

                        // For example, errorCode "-1" expires the session and "500" toasts the
                        // generic message; a non-numeric code makes parseInt throw, and the outer
                        // catch turns that into the same toast.
                        if (Validate.isNotNull(errorCode) && Integer.parseInt(errorCode) == -1) {
                            Utility.onSessionExpired(getActivity());
                        } else {
                            CC.showToast(getResources().getString(R.string.msg_something_went_wrong));
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    CC.showToast(R.string.msg_something_went_wrong);

                } finally {
                    if (mLoader != null && mLoader.isShowing()) {
                        mLoader.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackSimple> call, Throwable t) {

                if (mLoader != null && mLoader.isShowing()) {
                    mLoader.dismiss();
                }
                CC.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * Linear scan of the chips, comparing each trimmed chip text with the given name ignoring
     * case. The name itself is not trimmed here, so callers pass a trimmed value. For example, a
     * chip "Java " matches "java".
     */
    private boolean listContains(String etEmailOrPhone) {

        boolean mContans = false;
        for (Chip control : mTagList1) {
            if (control.getText().trim().equalsIgnoreCase(etEmailOrPhone)) {
                mContans = true;
                break;
            }
        }
        return mContans;
    }

    /**
     * Runs on every layout pass. The two try blocks are separate, so a failure while switching the
     * soft-input mode does not skip the keyboard-height tracking.
     */
    @Override
    public void onGlobalLayout() {

        try {
            // Compares the height the root view has beyond this fragment's view with the content
            // area's top offset. For example, root 2000, view 1200 and top 80 give 800 > 80, so
            // the window pans; when the difference is 80 or less, the state-hidden mode is set.
            if (v.getRootView().getHeight() - v.getHeight()
                    > getActivity().getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop()) {
                // Set only on a change: setting the mode lays the window out again, which calls this listener again.
                if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            } else if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                // setSoftInputMode replaces the whole mode, so switching to STATE_HIDDEN drops the
                // pan adjustment set above, and the pan setting drops the hidden state.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            int mBottomNavigationBarHeight = 0;
            int mStatusBarHeight = 0;
            // Platform dimensions looked up by name; when one is missing the id is 0 and that
            // height stays 0.
            int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                mBottomNavigationBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                mStatusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }

            Rect r = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            // The keyboard height is what the visible frame and the two bars leave of the root
            // height. For example, root 2340, status bar 63, navigation bar 126 and frame 2151
            // give 0 (closed); with a frame of 1251 it is 900.
            int keyboardHeight = v.getRootView().getHeight() - (mStatusBarHeight + mBottomNavigationBarHeight + r.height());
            Log.e("keyboardHeight == ", keyboardHeight + "");
            Log.e("mPrevKeyboardHeight == ", mPrevKeyboardHeight + "");
            // To Detect onClose i.e keyboardHeight is 0 or less than mPrevKeyboardHeight;
            if (keyboardHeight <= 0 && keyboardHeight < mPrevKeyboardHeight) {
                // request for focues for keyboard to disappear.
                mPrevKeyboardHeight = keyboardHeight;
                v.requestFocus();

            } else {
                // Any other pass, including the keyboard opening or growing, only records the
                // height. Two passes at 0 in a row do not refocus, because 0 < 0 is false.
                mPrevKeyboardHeight = keyboardHeight;
            }
        } catch (Exception e) {
            Log.e("", e.toString() + "");
        }
    }
}
