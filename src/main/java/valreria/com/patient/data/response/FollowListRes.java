/*
 * One page of followed doctors, each wrapped in its own FollowInfo entry.
 */
package valreria.com.patient.data.response;

import java.util.ArrayList;

import valreria.com.patient.data.entity.Doctor;

public class FollowListRes extends BaseResponse {
    public ArrayList<FollowInfo> data;

    public static class FollowInfo {
        public Doctor doctor;
    }
}
