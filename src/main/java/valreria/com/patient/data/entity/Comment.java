/*
 * A comment and its replies, both passed between screens as Parcels. Each class's Parcel
 * constructor reads its fields in the order its writeToParcel writes them. The replies in body
 * travel inside the parent through ChildComment.CREATOR, so changing either class's field order
 * breaks the round trip.
 */
package valreria.com.patient.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A comment on an article with its replies in {@link #body}. createdAt is in epoch seconds.
 */
public class Comment implements Parcelable {

    public String _id;
    public String uid;
    public String name;
    /** "patient" or "doctor". */
    public String role;
    public String avatar;
    public String content;
    public long createdAt;
    public ArrayList<ChildComment> body;

    public Comment() {
    }

    /**
     * Reads fields in writeToParcel's order; createdAt is a long and must stay read with readLong.
     */
    protected Comment(Parcel in) {
        _id = in.readString();
        uid = in.readString();
        name = in.readString();
        role = in.readString();
        avatar = in.readString();
        content = in.readString();
        createdAt = in.readLong();
        // A null body list is written as null and reads back as null, not as an empty list.
        body = in.createTypedArrayList(ChildComment.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(role);
        dest.writeString(avatar);
        dest.writeString(content);
        dest.writeLong(createdAt);
        dest.writeTypedList(body);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this creator by its exact name when it rebuilds a Comment.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    /** A reply: u* is who wrote it, p* to whom it replies. */
    public static class ChildComment implements Parcelable {

        public String _id;
        public String uid;
        public String uName;
        public String uRole;
        public String pid;
        public String pName;
        public String pRole;
        public String content;

        public ChildComment() {
        }

        /**
         * Reads the eight strings in the same order writeToParcel writes them.
         */
        protected ChildComment(Parcel in) {
            _id = in.readString();
            uid = in.readString();
            uName = in.readString();
            uRole = in.readString();
            pid = in.readString();
            pName = in.readString();
            pRole = in.readString();
            content = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(_id);
            dest.writeString(uid);
            dest.writeString(uName);
            dest.writeString(uRole);
            dest.writeString(pid);
            dest.writeString(pName);
            dest.writeString(pRole);
            dest.writeString(content);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ChildComment> CREATOR = new Creator<ChildComment>() {
            @Override
            public ChildComment createFromParcel(Parcel in) {
                return new ChildComment(in);
            }

            @Override
            public ChildComment[] newArray(int size) {
                return new ChildComment[size];
            }
        };
    }
}
