/*
 * Plain holder for one reading's employee id, temperature, date-time text and zone, all stored as
 * strings, with a comparator for sorting by the date-time.
 */
package com.Alvevia.technology.C19_Pro;

import java.util.Comparator;

public class DataModel {

 private String emp_id;
private String temp;
private String datetime;
    /**
     * Orders by datetime text regardless of letter case, so the result is chronological only when
     * the text sorts that way, as with "yyyy.MM.dd HH:mm:ss"; a null datetime on either side
     * throws.
     */
    public static Comparator<DataModel> DateTimeComparator = new Comparator<DataModel>() {
        @Override
        public int compare(DataModel s1, DataModel s2) {
            return s1.getdatetime().toUpperCase().compareTo(s2.getdatetime().toUpperCase());
        }
    };
private String Zone;
    public DataModel() {
    }
    public DataModel(String emp_id, String temp, String datetime, String zone) {
        this.emp_id = emp_id;
        this.temp = temp;
        this.datetime = datetime;
        this.Zone = zone;
    }
    public String getemp_id() {
        return emp_id;
    }
    public void setemp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public String gettemp() {
        return temp;
    }
    public void settemp(String temp) {
        this.temp = temp;
    }
    public String getdatetime() {
        return datetime;
    }
    public void setdatetime(String datetime) {
        this.datetime = datetime;
    }
    public String getZone() {
        return Zone;
    }
    public void setZone(String zone) {
        Zone = zone;
    }
}
