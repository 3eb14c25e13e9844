/*
 * A feed article that moves between screens as a Parcel. writeToParcel and the Parcel constructor
 * handle the same fields in the same order, so a field added to one must be added to the other at
 * the same position.
 */
package valreria.com.patient.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An article of the feed. Times are epoch seconds. The fields stay public and non-static: the
 * article pages copy them by reflection.
 */
public class Article implements Parcelable {

    public String _id;
    public String title;
    public String description;
    public String icon;
    public String author;
    /** Id of the doctor who wrote it, or empty. */
    public String doctor;
    /** 1 = Mayo, 2 = original, 3 = selected. */
    public int type;
    public long pubdate;
    public long createdAt;
    public int commentNum;
    public int likeNum;
    public int readNum;
    public boolean isLikes;
    public boolean isReads;
    public boolean isVip;
    public boolean readAccess;
    public String price;
    public List<Tag> tags;

    public Article() {
    }

    /**
     * Reads back in exactly the order writeToParcel writes. Moving any one line shifts every later
     * value onto the wrong field.
     */
    protected Article(Parcel in) {
        _id = in.readString();
        title = in.readString();
        description = in.readString();
        icon = in.readString();
        author = in.readString();
        doctor = in.readString();
        type = in.readInt();
        pubdate = in.readLong();
        createdAt = in.readLong();
        commentNum = in.readInt();
        likeNum = in.readInt();
        readNum = in.readInt();
        // Each boolean travels as one byte: 1 for true, 0 for false. Any non-zero byte reads back
        // as true.
        isLikes = in.readByte() != 0;
        isReads = in.readByte() != 0;
        isVip = in.readByte() != 0;
        readAccess = in.readByte() != 0;
        price = in.readString();
        // Pairs with writeTypedList below. A null tags list is written as null and reads back as
        // null, and each Tag is rebuilt through Tag.CREATOR.
        tags = in.createTypedArrayList(Tag.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(icon);
        dest.writeString(author);
        dest.writeString(doctor);
        dest.writeInt(type);
        dest.writeLong(pubdate);
        dest.writeLong(createdAt);
        dest.writeInt(commentNum);
        dest.writeInt(likeNum);
        dest.writeInt(readNum);
        dest.writeByte((byte) (isLikes ? 1 : 0));
        dest.writeByte((byte) (isReads ? 1 : 0));
        dest.writeByte((byte) (isVip ? 1 : 0));
        dest.writeByte((byte) (readAccess ? 1 : 0));
        dest.writeString(price);
        dest.writeTypedList(tags);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name to rebuild Articles, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    /** A tag of an article. */
    public static class Tag implements Parcelable {

        public String _id;
        public String name;

        public Tag() {
        }

        /**
         * Reads _id then name, the same order Tag's writeToParcel writes them.
         */
        protected Tag(Parcel in) {
            _id = in.readString();
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(_id);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Tag> CREATOR = new Creator<Tag>() {
            @Override
            public Tag createFromParcel(Parcel in) {
                return new Tag(in);
            }

            @Override
            public Tag[] newArray(int size) {
                return new Tag[size];
            }
        };
    }
}
