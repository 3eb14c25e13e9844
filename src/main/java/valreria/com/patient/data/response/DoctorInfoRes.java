/*
 * Reply holding one doctor's profile, including whether the user follows them.
 */
package valreria.com.patient.data.response;

import valreria.com.patient.data.entity.Doctor;

public class DoctorInfoRes extends BaseResponse {
    public Doctor data;
}
