/*
 * Turns a comment timestamp in seconds into a label: minutes for under an hour, whole hours for
 * under a day, and otherwise a year/month/day date.
 */
package valreria.com.patient.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    /**
     * 获取 评论文章 的时间
     */
    public static String getCommentTime(long time) {
        long commentTime = time * 1000;
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - commentTime;
        String commentTimeText;
        if (elapsedTime < 60 * 60 * 1000) {//离当前时间小于1小时，显示“XX分钟前”
            // One is added, so an elapsed time of 0 shows "1分钟前" and 90 seconds shows 2.
            commentTimeText = 1 + elapsedTime / 60 / 1000 + "分钟前";
        } else if (elapsedTime < 24 * 60 * 60 * 1000) {//小于24小时，显示“XX小时前”
            // Hours are truncated: 5,400,000 ms (1.5 hours) shows 1.
            commentTimeText = elapsedTime / 60 / 60 / 1000 + "小时前";
        } else {//大于24小时，显示 年/月/日
            // The date is formatted in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            Date d = new Date(time * 1000);
            commentTimeText = sdf.format(d);
        }
        return commentTimeText;
    }
}
