package valreria.com.patient.data.entity;

/**
 * A doctor's profile. isFollow is 1 when the signed-in user follows the doctor, else 0.
 */
public class Doctor {
    public String _id;
    public String name;
    public String avatar;
    public String department;
    public String position;
    public String hospital;
    public String speciality;
    public String description;
    /**
     * An int rather than a boolean; compare it with 1.
     */
    public int isFollow;
}
