/*
 * Builds a screen that creates or edits an audio album from a title, an introduction, an uploaded
 * cover and, depending on the album type, a one- or two-level category. The intent's id decides
 * the mode: a positive id is edit mode. loadEditInfo fetches edit info in both modes, but prefills
 * the form only in edit mode; its category tree also feeds the picker dialog. The fields
 * coverPath, typeName and subTypeName are shared state. The upload callback, the picker and the
 * prefill write them, and publish and preview read them. Publishing maps the chosen names back to
 * numeric type codes before calling the repository.
 */
package com.qk.qingka.audio.audiotool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qk.lib.common.bean.EventBean;
import com.qk.qingka.view.EasyPickerView;
import com.qk.qingka.R;
import com.qk.qingka.bean.TagBean;
import com.qk.qingka.databinding.ActivityCreateRadioAlbumBinding;
import com.qk.qingka.main.activity.MyActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseDialog;
import unnamed.ConfirmDialog;
import unnamed.ContentRepository;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ImageSelectHelper;
import unnamed.ImageUtil;
import unnamed.ToastUtil;

/** 创建专辑相关 */
public class CreateRadioAlbumActivity extends MyActivity {

    private ActivityCreateRadioAlbumBinding binding;
    private ContentRepository repository = ContentRepository.getInstance();
    private ImageSelectHelper imagePicker;
    /**
     * Zero when the extras lack an id. Any value above zero switches the titles, the prefill, the
     * analytics and the success toast into edit mode.
     */
    private long albumId;
    /**
     * Type 0 needs both category levels and type 2 only the first. Type 1 refuses category choice,
     * and publish checks no category for any type other than 0 and 2.
     */
    private int albumType = 0;
    /**
     * Holds the uploaded cover url, not a local file. While it is empty, publishing is blocked and
     * a cover tap opens the image picker instead of the browser.
     */
    private String coverPath;
    /**
     * These category names are set by the picker or resolved during prefill. Publish turns them
     * back into type codes by matching names.
     */
    private String typeName, subTypeName;
    /**
     * Recreated on each picker opening from editInfo. It maps a first-level name to its
     * second-level names, so a repeated first-level name keeps only the last entry's list.
     */
    private Map<String, List<String>> categoryMap;
    /**
     * Stays null until loadEditInfo finishes, which is why a category tap before then reloads
     * instead of opening the picker.
     */
    private RadioSpecialEditInfo editInfo;

    /**
     * Without extras, id stays 0 and type stays 0, so the screen behaves as a create screen for a
     * two-level album.
     */
    @Override
    public boolean checkIntent(final Intent intent) {
        Bundle extras = intent.getExtras();
        if (null != extras) {
            albumId = extras.getLong("id");
            albumType = extras.getInt("type", 0);
        }
        return super.checkIntent(intent);
    }

    @Override
    public void initView() {
        if (albumId > 0) {
            setTitleInfo("", "编辑专辑", "预览");
            binding.publishButton.setText("保存修改");
        } else {
            setTitleInfo("", "创建专辑", "预览");
            binding.publishButton.setText("创建");
        }
        setTitleMode(getResources().getColor(R.color.bg_ededed));
        // Only onUploaded does work. It shows the returned url both as the rounded cover and as
        // the container's sized image, then stores it in coverPath; the other callbacks are left
        // empty.
        imagePicker = new ImageSelectHelper(self, new ImageSelectHelper.UploadCallback() {
            @Override
            public void onUploaded(int requestCode, String url, String path, boolean isTmp) {
                ImageUtil.loadRounded5(binding.coverImage, url);
                binding.coverContainer.setVisibility(View.VISIBLE);
                ImageUtil.loadSized(binding.coverContainer, url, 3, 15, 0);
                coverPath = url;
                binding.coverEditIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPhotosReady(int requestCode, File sourceFile, File cropFile) {
            }

            @Override
            public void onUrlsReady(int requestCode, ArrayList<String> list) {
            }

            @Override
            public void onFilesReady(int requestCode, List<File> list) {
            }
        }, true, 21, 0);
        imagePicker.setCropEnabled(true);

        // Called in create mode too, where it prefills nothing, because the result still supplies
        // the category tree the picker needs.
        loadEditInfo();

        // A touch outside the inputs moves focus to this view and hides the keyboard. Returning
        // false leaves the touch unconsumed.
        binding.focusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //这里收起软键盘
                binding.focusView.setFocusable(true);
                binding.focusView.setFocusableInTouchMode(true);
                binding.focusView.requestFocus();
                InputMethodManager im = (InputMethodManager) CreateRadioAlbumActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });

        //输入监听
        binding.titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter only displays the length against 20, for example 7 characters shows
                // 7/20.
                int curSize = s.length();
                binding.titleCount.setText(curSize + "/20");
            }
        });
        binding.introInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same display-only counter against 60, so 45 characters shows 45/60.
                int curSize = s.length();
                binding.introCount.setText(curSize + "/60");
            }
        });

        // Logs only when focus arrives, not when it leaves.
        binding.introInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) EventLogger.logEvent("create_album_click_edit_introduction_btn");
            }
        });

        binding.titleInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) EventLogger.logEvent("create_album_click_edit_title_btn");
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the picker can handle the image returned from the chooser or cropper.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewReady() {
    }

    /**
     * Courses (type 1) get a toast instead. If the tree has not loaded, the tap only restarts the
     * load, and the user must tap again after it finishes.
     */
    public void onCategoryClick(View v) {
        if (albumType == 1) {
            //课程没有一级二级选择
            ToastUtil.show("课程不支持分类选择哦~");
            return;
        }
        if (null == editInfo) {
            loadEditInfo();
        } else {
            showCategoryPicker();
        }
    }

    @Override
    public void onClickBack(boolean clickTitle) {
        EventLogger.logEvent("create_album_click_back_btn");
        // Leaving always needs confirmation: only the exit button finishes, and cancel just closes
        // the dialog.
        new ConfirmDialog(self, true, "", "确定退出创建专辑", "退出",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, "取消", null, true).show();
    }

    /**
     * Checks run in order (title, category for the album type, then cover), and the first failure
     * shows a toast and stops.
     */
    public void onClickPublish(View v) {
        EventLogger.logEvent("create_album_click_create_btn");
        final String title = binding.titleInput.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show("请填写标题");
            return;
        }
        if (albumType == 0) {
            if (TextUtils.isEmpty(typeName) || TextUtils.isEmpty(subTypeName)) {
                ToastUtil.show("请选择分类");
                return;
            }
        } else if (albumType == 2) {
            if (TextUtils.isEmpty(typeName)) {
                ToastUtil.show("请选择分类");
                return;
            }
        }

        if (TextUtils.isEmpty(coverPath)) {
            ToastUtil.show("请添加专辑封面");
            return;
        }

        // Codes stay 0 when no name matches, and for type 1 no lookup runs. For type 0 the second
        // level is searched only inside the matched first-level entry, so choosing Music then Pop
        // takes Music's code and Pop's code from Music's own sub list.
        int type1 = 0;
        int type2 = 0;
        if (albumType == 0) {
            // This outer loop has no break, so if two first-level entries share a name, the later
            // one's codes are the ones kept.
            for (int i = 0; i < editInfo.type_list.size(); i++) {
                if (typeName.equals(editInfo.type_list.get(i).name)) {
                    type1 = editInfo.type_list.get(i).type;
                    List<ThemePlaybillTypeBean> subList = editInfo.type_list.get(i).sub_type_list;
                    for (int j = 0; j < subList.size(); j++) {
                        if (subTypeName.equals(subList.get(j).name)) {
                            type2 = subList.get(j).type;
                            break;
                        }
                    }
                }
            }
        } else if (albumType == 2) {
            for (int i = 0; i < editInfo.type_list.size(); i++) {
                if (typeName.equals(editInfo.type_list.get(i).name)) {
                    // A type 2 album has a single level, so its one code is sent as both type and
                    // sub type.
                    type1 = editInfo.type_list.get(i).type;
                    type2 = editInfo.type_list.get(i).type;
                    break;
                }
            }
        }

        if (albumId > 0) EventLogger.logEvent("myworks_album_edit_click_save_btn");
        final String content = binding.introInput.getText().toString().trim();
        // Copied into final locals so the anonymous loader can read them.
        final int typeF = type1;
        final int subTypeF = type2;
        // loadData submits with albumId, where 0 means create, and loadOK casts the result to a
        // boolean. On false the screen stays open and shows no message here.
        new HttpLoadHelper(self, "正在创建专辑") {
            @Override
            public Object loadData() {
                return repository.submitAction(albumId, title, content, typeF, subTypeF, coverPath);
            }

            @Override
            public void loadOK(View view, Object object) {
                boolean success = (boolean) object;
                if (success) {
                    if (albumId > 0) ToastUtil.show("修改成功");
                    else ToastUtil.show("创建成功");
                    Intent intent = new Intent();
                    // The saved title is handed back to the calling screen as "name".
                    intent.putExtra("name", title);
                    setResult(Activity.RESULT_OK, intent);
                    // Posted on the default EventBus; subscribers elsewhere match on the
                    // "publish_radio_program" key.
                    EventBus.getDefault().post(new EventBean("publish_radio_program", null, null, true));
                    finish();
                }
            }
        };
    }

    @Override
    public void onClickTopRight(View v) {
        super.onClickTopRight(v);
        // Preview uses a new info object built from the current unsaved form. This local hides the
        // field, so the loaded editInfo is left unchanged.
        Intent intent = new Intent(CreateRadioAlbumActivity.this, SpecialPreviewActivityKotlin.class);
        RadioSpecialEditInfo editInfo = new RadioSpecialEditInfo();
        String title = binding.titleInput.getText().toString().trim();
        String des = binding.introInput.getText().toString().trim();
        editInfo.cover = coverPath;
        editInfo.title = title;
        editInfo.des = des;
        editInfo.tagList = new ArrayList<>();
        // Empty category names are skipped, so a type 2 album previews with one tag and an
        // uncategorised one with none.
        if (!TextUtils.isEmpty(typeName)) editInfo.tagList.add(new TagBean(typeName));
        if (!TextUtils.isEmpty(subTypeName)) editInfo.tagList.add(new TagBean(subTypeName));
        intent.putExtra("info", editInfo);
        startActivity(intent);
        EventLogger.logEvent("create_album_click_preview_btn");
    }

    /**
     * Once a cover exists, a tap only views it; replacing it goes through onCoverEdit.
     */
    public void onCoverClick(View v) {
        if (TextUtils.isEmpty(coverPath)) {
            imagePicker.pickImage(0);
        } else {
            ImageUtil.openImageBrowser(self, 0, new String[]{coverPath});
        }
    }

    public void onCoverEdit(View v) {
        imagePicker.pickImage(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBindingLayout(binding = ActivityCreateRadioAlbumBinding.inflate(getLayoutInflater()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the picker can continue after the user answers its permission request.
        imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Loads the edit info for albumId (0 when creating) and keeps it as editInfo. Title,
     * introduction and cover are filled only when the returned value is non-empty, so blank data
     * leaves the inputs as they are.
     */
    private void loadEditInfo() {
        new HttpLoadHelper(self, false) {
            @Override
            public Object loadData() {
                return repository.getRadioSpecialEditInfo(albumId);
            }

            @Override
            public void loadOK(View view, Object object) {
                editInfo = (RadioSpecialEditInfo) object;
                if (albumId > 0) {
                    if (!TextUtils.isEmpty(editInfo.title))
                        binding.titleInput.setText(editInfo.title);
                    if (!TextUtils.isEmpty(editInfo.des))
                        binding.introInput.setText(editInfo.des);
                    if (!TextUtils.isEmpty(editInfo.cover)) {
                        coverPath = editInfo.cover;
                        binding.coverContainer.setVisibility(View.VISIBLE);
                        ImageUtil.loadRounded5(binding.coverImage, editInfo.cover);
                        ImageUtil.loadSized(binding.coverContainer, editInfo.cover, 3, 15, 0);
                        binding.coverEditIcon.setVisibility(View.VISIBLE);
                    }
                    // For type 0 the prefill needs both codes above zero. The sub code is looked
                    // up only within the first-level entry whose code matches.
                    if (albumType == 0) {
                        if (editInfo.type > 0 && editInfo.sub_type > 0) {
                            for (int i = 0; i < editInfo.type_list.size(); i++) {
                                if (editInfo.type == editInfo.type_list.get(i).type){
                                    typeName = editInfo.type_list.get(i).name;
                                    List<ThemePlaybillTypeBean> subList = editInfo.type_list.get(i).sub_type_list;
                                    for (int j = 0; j < subList.size(); j++) {
                                        if (editInfo.sub_type == subList.get(j).type){
                                            subTypeName = subList.get(j).name;
                                            break;
                                        }
                                    }
                                }
                            }
                            binding.categoryText.setText(typeName + " " + subTypeName);
                        }
                    } else if (albumType == 2) {
                        // For type 2 only the first-level code is matched, and its name becomes
                        // the whole label.
                        if (editInfo.type > 0) {
                            for (int i = 0; i < editInfo.type_list.size(); i++) {
                                if (editInfo.type == editInfo.type_list.get(i).type){
                                    typeName = editInfo.type_list.get(i).name;
                                    break;
                                }
                            }
                            binding.categoryText.setText(typeName);
                        }
                    }
                }
            }
        };
    }

    private void showCategoryPicker() {
        // A fresh map is needed each time because buildCategoryMap only adds entries. The picker
        // does not open when the tree is empty.
        categoryMap = new HashMap<>();
        buildCategoryMap();
        if (categoryMap.size() == 0) return;

        final BaseDialog d = new BaseDialog(self, true, R.layout.dialog_font_change);
        TextView tvCancel = (TextView) d.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) d.findViewById(R.id.tv_confirm);
        final EasyPickerView font1 = (EasyPickerView) d.findViewById(R.id.font_size_picker_a);
        final EasyPickerView font2 = (EasyPickerView) d.findViewById(R.id.font_size_picker);
        d.initWindow();
        d.initWindow(false, true);
        final List<String> font1List = new ArrayList<>();
        // First-level names follow the HashMap's key order, which need not match the order in
        // editInfo.
        font1List.addAll(categoryMap.keySet());
        font1.setDataList(font1List);
        // The picker starts on the first entry; typeName changes only when a choice is confirmed.
        final String[] pickedType = {font1List.get(0)};
        // Only type 0 shows the second wheel, filled with the children of the first-level name
        // shown at start.
        if (albumType == 0){
            List<String> font2List = categoryMap.get(pickedType[0]);
            font2.setDataList(font2List);
            font2.setVisibility(View.VISIBLE);
        }else {
            font2.setVisibility(View.GONE);
        }

        d.show();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.cancel();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For type 0, both names are committed only when the second wheel has entries and
                // its index is in range. An empty second level keeps the dialog open with a toast.
                if (albumType == 0){
                    if (font2.getDataList().size() > 0) {
                        if (font2.getCurIndex() < font2.getDataList().size()) {
                            int index = font2.getCurIndex();
                            typeName = pickedType[0];
                            subTypeName = (String) font2.getDataList().get(index);
                            binding.categoryText.setText(typeName + " " + subTypeName);
                            d.cancel();
                        }
                    } else {
                        ToastUtil.show("没有二级分类，请重选");
                    }
                }else {
                    // Types other than 0 commit only the first-level name.
                    typeName = pickedType[0];
                    binding.categoryText.setText(typeName);
                    d.cancel();
                }
            }
        });
        font1.setOnScrollChangedListener(new EasyPickerView.PickerScrollListener() {
            @Override
            public void onScrolling(int oldScrollY) {
                // The callback's value is used directly as an index, so scrolling to the third
                // name sets pickedType to font1List.get(2) and refills the second wheel with that
                // name's children.
                pickedType[0] = font1List.get(oldScrollY);
                List<String> font2List = categoryMap.get(pickedType[0]);
                // The second-level list always follows the first level, even when it is empty.
                font2.setDataList(font2List);
            }

            @Override
            public void onSelected(int oldScrollY) {
            }
        });
        EventLogger.logEvent("create_album_click_choose_classify_btn");
    }

    /**
     * Returns leaving the map empty when editInfo or its list is missing, which stops the picker
     * from opening. Each sub list's names keep their order.
     */
    private void buildCategoryMap() {
        if (null == editInfo || null == editInfo.type_list) return;
        for (int i = 0; i < editInfo.type_list.size(); i++) {
            ThemePlaybillTypeBean bean = editInfo.type_list.get(i);
            String key = bean.name;
            List<String> list = new ArrayList<>();
            for (int j=0; j<bean.sub_type_list.size(); j++) {
                list.add(bean.sub_type_list.get(j).name);
            }
            categoryMap.put(key,list);
        }
    }

}
