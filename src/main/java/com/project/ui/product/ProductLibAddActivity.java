/*
 * Collects a product-library entry (name, description, share, reward, floor and original price,
 * validity period, industry, and whether to show it on the user's card) together with one or more
 * product blocks, each with a title, a description and uploaded images. The first block is created
 * in initData; "add more" freezes the current block into listTemp through checkProduct(true) and
 * appends a fresh block. Picked photos come back through onActivityResult and go to updataImage,
 * which uploads each one and adds it to the newest block's adapter. Submitting in commic freezes
 * the last block and sends the entry with addProductLib; on success it sends each queued block
 * with addGoods under the returned id, then returns RESULT_OK and closes. isUpdataImgimg and
 * imgUploading block submitting and further picking while any upload is still running.
 */
package com.project.ui.product;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.LogOut;
import com.project.adapter.PublictyImageLvAdapter;
import com.project.base.BaseActivity;
import com.project.bean.Category;
import com.project.bean.PublictyImage;
import com.project.bean.User;
import com.project.ui.PhotoViewActivity;
import com.project.ui.TakePhotoActivity;
import com.project.util.PubTipDialog;

import java.util.ArrayList;
import java.util.List;

// 添加  产品 库

@SuppressLint("InflateParams")
public class ProductLibAddActivity extends BaseActivity
{

    /**
     * One frozen product block waiting to be sent after the library entry is created. equals
     * compares only gids, so two blocks with the same image ids count as duplicates even when
     * their title or description differ; listTemp.contains relies on this.
     */
    public class ProductTemp
    {
        public String title;
        public String desc;
        public String gids;

        @Override
        public String toString()
        {
            return "ProductTemp [title=" + title + ", desc=" + desc + ", gids=" + gids + "]";
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            ProductTemp pro = (ProductTemp) obj;
            if (!gids.equals(pro.gids))
                return false;
            return true;
        }
    }

    private TextView tvCategory;
    private EditText edName;
    private EditText edContent;
    private PublictyImageLvAdapter adapter;
    private LinearLayout layAddContent;
    /**
     * Blocks frozen by checkProduct, in the order they were added; commic sends them one by one
     * once the library entry exists.
     */
    private List<ProductTemp> listTemp;
    private EditText proEdTitle;
    private EditText proEdDesc;
    /**
     * True once the newest block has been queued into listTemp; addProduct resets it for each new
     * block, and long-click deletion checks it.
     */
    boolean hasChecked = false;
    /**
     * Cover URL for the whole entry: the first non-empty netUrl found by checkProduct across all
     * blocks. Once set, it is never replaced.
     */
    private String cover = "";
    private GridView proGridView;
    /**
     * Set when the photo picker is opened and kept while uploads run; while true, grid clicks and
     * commic only show a wait toast.
     */
    private boolean isUpdataImgimg = false;
    /**
     * Number of uploads started by updataImage that have not finished yet.
     */
    private int imgUploading = 0;
    /**
     * One shared placeholder item used by every block's grid; the click, delete and upload code
     * all look for it at index 0.
     */
    private PublictyImage imageAdd;
    private EditText edMoneyShare;
    private EditText edMoneyJiangli;
    private EditText edMoneyDijia;
    private EditText edMoneyYuanjia;
    private RadioGroup radioGroup;

    /**
     * The caller gets RESULT_OK through requestCode after a successful save; isCompany is read
     * back in initData and decides the type value sent to the server.
     */
    public static void startActivity(Activity context, boolean isCompany, int requestCode)
    {
        Intent intent = new Intent(context, ProductLibAddActivity.class);
        intent.putExtra("isCompany", isCompany);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Fragment context, boolean isCompany, int requestCode)
    {
        Intent intent = new Intent(context.getActivity(), ProductLibAddActivity.class);
        intent.putExtra("isCompany", isCompany);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected View setContentLayoutView()
    {
        return getLayoutInflater().inflate(R.layout.pro_activity_add, null);
    }

    @Override
    protected void setActionBarDetail()
    {
        // The right action-bar button is the only submit path; commic disables it while the
        // request runs.
        btnRightText.setText("完成");
        btnRightText.setVisibility(View.VISIBLE);
        btnRightText.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                commic();

            }
        });
    }

    @Override
    protected void initViews()
    {
        edName = (EditText) findViewById(R.id.edName);
        edContent = (EditText) findViewById(R.id.edContent);
        edMoneyShare = (EditText) findViewById(R.id.edMoneyShare);
        edMoneyJiangli = (EditText) findViewById(R.id.edMoneyJiangli);
        edMoneyDijia = (EditText) findViewById(R.id.edMoneyDijia);
        edMoneyYuanjia = (EditText) findViewById(R.id.edMoneyYuanjia);
        tvCategory = (TextView) findViewById(R.id.tvCategory);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        layAddContent = (LinearLayout) findViewById(R.id.layAddContent);
    }

    private boolean isCompany;
    private List<String> imgList = null;

    @Override
    protected void initData()
    {
        // Without the extra, the entry is treated as a personal one ("1" rather than "2" in
        // commic).
        isCompany = getIntent().getBooleanExtra("isCompany", false);
        User cacheUser = dao.getCacheUser();

        LogOut.d(TAG, "   cacheUser :" + cacheUser);
        LogOut.d(TAG, "   isCompany :" + isCompany);

        // Prefills the industry from the dao's stored industry; choosing another one goes through
        // CategorySelectActivity and request code 1.
        industryID = dao.getIndusTry().id;
        industryName = dao.getIndusTry().name;
        tvCategory.setText(industryName);

        imageAdd = new PublictyImage();
        imageAdd.isAdd = true;

        listTemp = new ArrayList<ProductTemp>();
        // Creates the first editable product block, which also binds proEdTitle, proEdDesc and
        // adapter.
        addProduct();

        findViewById(R.id.tvAddMore).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Freezes the current block and, when it is accepted or is not the first, opens a
                // new block below it.
                checkProduct(true);
            }
        });

        tvCategory.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CategorySelectActivity.startActivity(context, 1, 1);
            }
        });
    }

    /**
     * "0" means no industry was chosen; commic rejects it.
     */
    private String industryID = "0";
    private String industryName = "请选择";

    /**
     * Checks run in this order: uploads idle, required text filled, at least one queued block,
     * industry chosen, then floor not above original. checkProduct(false) runs before the industry
     * and price checks, so the last block is frozen even if a later check then stops the submit.
     */
    private void commic()
    {
        if (isUpdataImgimg)
        {
            showToast("正在上传图片，请稍等");
            return;
        }

        String title = edName.getText().toString();
        String desc = edContent.getText().toString();
        String share_sum = edMoneyShare.getText().toString();
        String reward_sum = edMoneyJiangli.getText().toString();
        String floor_price = edMoneyDijia.getText().toString();
        String original_price = edMoneyYuanjia.getText().toString();

        // Description is optional here; the per-block title, description and images are checked
        // separately in checkProduct.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(share_sum) || TextUtils.isEmpty(reward_sum)
                || TextUtils.isEmpty(floor_price) || TextUtils.isEmpty(original_price))
        {
            showToast("请输入完整信息");
            return;
        }

        if (desc == null)
        {
            desc = "";
        }
        boolean isShowInMyCard = ((CheckBox) findViewById(R.id.cbShowInMyInfo)).isChecked();

        // If no block is queued yet and the current one is incomplete, checkProduct shows its own
        // toast and returns, and the next check shows a second toast.
        checkProduct(false);
        if (listTemp.size() == 0)
        {
            showToast("请添加至少一个产品");
            return;
        }

        if (TextUtils.isEmpty(industryID) || "0".equals(industryID))
        {
            showToast("请选择行业");
            return;
        }

        // Prices are compared as whole integers, e.g. floor "80" with original "100" passes, while
        // "120" with "100" stops here.
        int floor = Integer.parseInt(floor_price);
        int original = Integer.parseInt(original_price);

        if (floor > original)
        {
            showToast("底价不能高过原价哦");
            return;
        }

        // Radio buttons one to four map to "1" to "4"; with none checked the value stays "1".
        String valid = "1";// 有效期限
        switch (radioGroup.getCheckedRadioButtonId())
        {
        case R.id.radioButton1:
            valid = "1";
            break;
        case R.id.radioButton2:
            valid = "2";
            break;
        case R.id.radioButton3:
            valid = "3";
            break;
        case R.id.radioButton4:
            valid = "4";
            break;
        default:
            break;
        }

        // Codes sent: type "2" for company and "1" otherwise, and show-on-card "1" when checked
        // and "2" when not.
        dao.addProductLib(dao.getAccountid(), dao.getTeamId(), industryID, isCompany ? "2" : "1", title, desc,
                isShowInMyCard ? "1" : "2", share_sum, reward_sum, original_price, floor_price, cover, valid,
                new RequestCallBack<String>()
                {

                    @Override
                    public void start()
                    {
                        btnRightText.setEnabled(false);
                    }

                    @Override
                    public void finish(NetResponse<String> result)
                    {
                    	// The button is re-enabled on every reply so the user can retry after a
                    	// failure; a failed reply shows nothing.
                    	btnRightText.setEnabled(true);
                        if (result.netMsg.success)
                        {
                            if (result != null && result.content != null)
                            {
                                LogOut.d(TAG, "listTemp : " + listTemp);
                                for (ProductTemp temp : listTemp)
                                {
                                    // Each queued block is sent with the returned content as its
                                    // parent id; these calls take no callback, so their results
                                    // are not checked.
                                    updataProduct(temp, result.content);
                                }

                                setResult(RESULT_OK);
                                context.finish();
                            }
                        }
                        else
                        {
                            return;
                        }
                    }
                });

    }

    // ----------------------添加产品，上传产品-----------------------
    private void addProduct()
    {
        // Each call inflates a fresh block and rebinds proEdTitle, proEdDesc, proGridView and
        // adapter to it. From then on only the newest block is read by checkProduct; the block's
        // own listeners keep its own adapter.
        hasChecked = false;
        // Inflated with a null parent; layAddContent.addView at the end attaches it below the
        // earlier blocks.
        View view = LayoutInflater.from(context).inflate(R.layout.include_product_add, null);
        proEdTitle = (EditText) view.findViewById(R.id.edName);
        proEdDesc = (EditText) view.findViewById(R.id.edContent);
        proGridView = (GridView) view.findViewById(R.id.gridView);

        // The local copy keeps this block's listeners on its own adapter, while the field always
        // points to the newest block for checkProduct, showDeletTip and updataImage.
        final PublictyImageLvAdapter adapter = this.adapter = new PublictyImageLvAdapter(context);
        proGridView.setNumColumns(3);
        proGridView.setAdapter(adapter);
        List<PublictyImage> list = new ArrayList<PublictyImage>();
        // Each block starts with only the add placeholder, so index 0 opens the picker until
        // images are uploaded.
        list.add(imageAdd);
        adapter.setData(list);
        proGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
            {
                if (isUpdataImgimg)
                {
                    showToast("正在上传图片，请稍等");
                    return;
                }

                PublictyImage image = adapter.getList().get(position);
                // Only a placeholder at index 0 opens the picker; a frozen block has had its
                // placeholder removed, so all its items open the viewer.
                if (image.isAdd && position == 0)
                {
                    isUpdataImgimg = true;
                    // Request code 4 is handled in onActivityResult, which uploads each returned
                    // path. The picker offers only the room left of six images beside the
                    // placeholder.
                    TakePhotoActivity.startActivityForManyPhoto(context, false, 4, false, 480, 800, 7 - adapter.getCount());
                }
                else
                {
                    // The placeholder, where index 0 holds one, is skipped when opening the viewer.
                    int first = adapter.getList().get(0).isAdd ? 1 : 0;
                    PhotoViewActivity.startActivity(context, position - first, adapter.getList().subList(first, adapter.getCount()));
                }

            }
        });
        proGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Once a block is queued in listTemp, or another block was added after it, its
                // images can no longer be removed.
                if (hasChecked || parent != proGridView)
                {
                    showToast("已添加的产品图片不可删除");
                }
                else
                {
                    PublictyImage image = adapter.getList().get(position);
                    if (image.isAdd && position == 0)
                    {
                        LogOut.d(TAG, "   添加图片按钮");
                    }
                    else
                    {
                        // The dialog works on the field adapter, which at this point is this
                        // block's adapter because the parent check above passed.
                        showDeletTip(position);
                    }
                }

                return true;
            }
        });

        layAddContent.addView(view);
    }

    /**
     * Runs only after the user confirms with "是". It removes the item at position and puts the
     * placeholder back at index 0 if it is missing, for example after the block had reached six
     * images and the placeholder had been dropped.
     */
    private void showDeletTip(final int position)
    {
        new PubTipDialog(this, new PubTipDialog.InsideLisenter()
        {
            @Override
            public void note(boolean isOK)
            {
                if (isOK)
                {
                    adapter.remove(position);
                    if (adapter.getList().size() == 0 || !adapter.getList().get(0).isAdd)
                    {
                        adapter.addAtFirst(imageAdd);
                    }
                }
            }
        }).showdialog("提示", "确认删除图片吗?", null, "否", "是");
    }

    /**
     * Builds the block's gids and, when the block is complete and not a duplicate, queues it. It
     * then removes the placeholder and disables both text fields, so the block is read-only from
     * here on, and opens a new block if isContinue is true.
     */
    private void checkProduct(boolean isContinue)
    {
        String proDesc = proEdDesc.getText().toString();
        String proTitle = proEdTitle.getText().toString();
        List<PublictyImage> list = adapter.getList();
        String gids = "";
        if (list != null && list.size() > 0)
        {
            for (PublictyImage image : list)
            {
                // Scans every item, placeholder included; cover takes the first netUrl that is not
                // empty.
                if (TextUtils.isEmpty(cover))
                {
                    cover = image.netUrl;
                }
                // Only items with an id join the list, e.g. images with ids 12 and 15 give "12,15"
                // after the trailing comma is cut.
                if (!TextUtils.isEmpty(image.id))
                    gids += image.id + ",";
            }
            if (gids.endsWith(","))
            {
                gids = gids.substring(0, gids.length() - 1);
            }
        }

        // Only the first block must be complete. Later incomplete blocks are frozen but silently
        // left out of listTemp.
        if (listTemp.size() == 0)
        {
            if (TextUtils.isEmpty(proDesc) || TextUtils.isEmpty(proTitle) || TextUtils.isEmpty(gids))
            {
                showToast("请输入完整的产品信息");
                return;
            }
        }

        if (!TextUtils.isEmpty(proDesc) && !TextUtils.isEmpty(gids) && !TextUtils.isEmpty(proTitle))
        {
            ProductTemp temp = new ProductTemp();
            temp.desc = proDesc;
            temp.gids = gids;
            temp.title = proTitle;
            // The duplicate check goes through ProductTemp.equals, i.e. the same gids string as an
            // already queued block.
            if (!listTemp.contains(temp))
            {
                hasChecked = true;
                listTemp.add(temp);
            }
        }

        List<PublictyImage> images = new ArrayList<PublictyImage>();
        // Removes the placeholder so the frozen grid can no longer open the picker; a full block
        // without a placeholder is copied unchanged.
        if (!adapter.getList().isEmpty() && adapter.getList().get(0).isAdd)
        {
            images.addAll(adapter.getList().subList(1, adapter.getList().size()));
        }
        else
        {
            images.addAll(adapter.getList());
        }
        adapter.setData(images);
        proEdDesc.setEnabled(false);
        proEdTitle.setEnabled(false);
        if (isContinue)
        {
            addProduct();
        }
    }

    /**
     * Skips a block with any empty field. did is the id returned by addProductLib.
     */
    private void updataProduct(ProductTemp temp, String did)
    {
        LogOut.d(TAG, " 上传产品:  did : " + did + "  : \n" + temp);
        if (!TextUtils.isEmpty(temp.title) && !TextUtils.isEmpty(temp.desc) && !TextUtils.isEmpty(temp.gids))
        {
            dao.addGoods(did, temp.title, temp.desc, temp.gids, null);
        }
    }

    /**
     * Each call adds one to imgUploading before the request, so several paths from one pick are
     * counted together. The finished image goes to whichever adapter is newest when the reply
     * arrives.
     */
    private void updataImage(final String ImgPath)
    {
        if (TextUtils.isEmpty(ImgPath))
        {
            showToast("未选择图片，请重新选择图片");
        }
        else
        {
            imgUploading++;
            dao.updataProductImage(ImgPath, new RequestCallBack<PublictyImage>()
            {
                @Override
                public void start()
                {

                }

                @Override
                public void finish(NetResponse<PublictyImage> result)
                {
                    // The busy flag is cleared once the last pending upload finishes, whether or
                    // not it succeeded.
                    isUpdataImgimg = --imgUploading > 0;
                    if (result.netMsg.success && result.content != null)
                    {
                        PublictyImage image = new PublictyImage();
                        // The grid shows the local file, while netUrl and id are kept for
                        // checkProduct's cover and gids.
                        image.cover = "file://" + ImgPath;
                        image.netUrl = result.content.cover;
                        image.id = result.content.id;

                        List<PublictyImage> listAdapter = adapter.getList();
                        List<PublictyImage> list = new ArrayList<PublictyImage>();

                        // Drops the item at index 0, expected to be the placeholder, before adding
                        // the new image at the end.
                        listAdapter.remove(0);
                        listAdapter.add(image);
                        Log.e(TAG, "netUrl: " + image.netUrl);
                        Log.e(TAG, "imgResult: " + image.cover);
                        // The placeholder comes back only while fewer than six items remain. With
                        // five images the sixth upload leaves six images and no placeholder.
                        if (listAdapter.size() < 6)
                        {
                            listAdapter.add(0, imageAdd);
                        }

                        list.addAll(listAdapter);

                        // A new list is passed to setData so the adapter is given the rebuilt
                        // contents.
                        adapter.setData(list);
                    }
                    else
                        showToast("图片上传失败");
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
        case 2:
            if (resultCode == Activity.RESULT_OK)
            {
                if (data != null)
                {
                    // Request code 2 returns single-photo paths; each one is uploaded, and
                    // imgResult keeps the last.
                    imgList = data.getStringArrayListExtra("single_photo_path");
                    if (imgList != null)
                    {
                        for (String imgPath : imgList)
                        {
                            imgResult = imgPath;
                            updataImage(imgResult);
                        }
                    }
                }
            }
            else
            {
                // Clears the flag that was set when the picker opened, since no upload will clear
                // it.
                isUpdataImgimg = false;
            }
            break;
        case 1:
            if (resultCode == RESULT_OK)
            {
                // Request code 1 comes from the category picker started in initData; its result
                // replaces both the id sent in commic and the label shown.
                Category industry = (Category) data.getSerializableExtra("data");
                industryID = industry.id;
                industryName = industry.name;
                tvCategory.setText(industryName);
            }
            break;
        case 4:
            if (resultCode == Activity.RESULT_OK)
            {
                if (data != null)
                {
                    imgList = data.getStringArrayListExtra("many_photo_path_arr");
                    if (imgList != null)
                    {
                        // The last returned path is uploaded first and the rest follow in their
                        // order, so updataImage appends them to the grid in that order as their
                        // replies arrive.
                        updataImage(imgList.get(imgList.size() - 1));
                        for (int i = 0; i < imgList.size() - 1; i++)
                        {
                            updataImage(imgList.get(i));
                        }
                    }
                    // Empties the shared list so later requests start from a fresh result.
                    imgList.clear();
                }
            }
            else
            {
                isUpdataImgimg = false;
            }
            break;
        case 3:
            // For request code 3, any result other than RESULT_OK closes this screen.
            if (resultCode != Activity.RESULT_OK)
            {
                finish();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Last single-photo path handled under request code 2.
     */
    private String imgResult = "";
}
