/*
 * Assigns a layout type to each feed item in one pass and returns the same list, deciding from the
 * item's own comments and mood text and from the next item's. A running count of consecutive plain
 * items is reset whenever an item gets a type other than 2. A plain item becomes type 2, or type 3
 * when its run is odd and about to end.
 */
package cn.ixvonex.moment.module.home.holder;

import android.text.TextUtils;

import cn.ixvonex.moment.component.network.netservice.model.DynamicComment;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.UserDynameicExtend;

import java.util.List;

public class DataHandler {

    /**
     * Example: plain, commented, plain, plain, plain yields 3, 1, 2, 2, 3. The mood and next-item
     * checks only change items whose type is still 0. The list must not be null.
     */
    public static List<DynamicPicture> handleData(List<DynamicPicture> dataList) {
        int temp = 0;
        for (int i = 0; i < dataList.size(); i++) {
            ++temp;
            DynamicPicture info = dataList.get(i);
            List<DynamicComment> list = info.getCommentsList();
            UserDynameicExtend userDynameicExtend = info.getUserDynameicExtends();

            if (list != null && list.size() > 0) {
                info.setItemType(1);
                temp = 0;
            }
            if (userDynameicExtend != null && !TextUtils.isEmpty(userDynameicExtend.getUsermood()) && info.getItemType() == 0) {
                info.setItemType(4);
                temp = 0;
            }
            if (i + 1 < dataList.size()) {
                DynamicPicture nextInfo = dataList.get(i + 1);
                List<DynamicComment> nextCommentList = nextInfo.getCommentsList();
                UserDynameicExtend nextUserDynameicExtend = nextInfo.getUserDynameicExtends();
                if (nextCommentList != null
                        && nextCommentList.size() > 0 && (temp % 2) == 1 && info.getItemType() == 0) {
                    temp = 0;
                    info.setItemType(3);
                }
                if (nextUserDynameicExtend != null && !TextUtils.isEmpty(nextUserDynameicExtend.getUsermood()) && (temp % 2) == 1 && info.getItemType() == 0) {
                    temp = 0;
                    info.setItemType(3);
                }
            }
            if (info.getItemType() == 0) {
                info.setItemType(2);
            }

            // An odd leftover at the very end of the list also becomes type 3.
            if (i == dataList.size() - 1 && (temp %2) ==1) {
                info.setItemType(3);
            }

        }
        return dataList;
    }

}
