/*
 * Serializable record for one job posting: identifiers, issuer and issue time, job text fields,
 * location, salary and work type. Field names use snake_case and the accessors follow them
 * (getJob_duty and so on), so renaming a field or accessor changes the property name the bean
 * exposes. Accessors store and return values unchanged, with no checks.
 */
package com.dallezo.opendoor.bean;

import java.io.Serializable;

public class NewPostBean implements Serializable{
    private String company_id;
    /**
     * Held as a String although it names a count, so arithmetic on it needs parsing first; null
     * until set.
     */
    private String count;
    /**
     * Primitive long, so an unset bean reads 0 and cannot be told apart from a real zero.
     */
    private long distance;
    private String id;
    private String issuer_id;
    /**
     * Primitive long; nothing here converts or formats it, and it reads 0 until set.
     */
    private long issuer_time;
    private String job_duty;
    private String job_experiences;
    private String job_position;
    private String job_require;
    /**
     * Both coordinates are stored as long values, exactly as passed, and read 0 until set.
     */
    private long lat;
    private long lng;
    /**
     * Primitive int that reads 0 until set, the same as a real zero salary.
     */
    private int monthly_salary;
    /**
     * Free text with no format check.
     */
    private String receive_email;
    private String region;
    private String word_address;
    /**
     * Int code with no range check; an unset bean reads 0.
     */
    private int work_type;

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIssuer_id() {
        return issuer_id;
    }

    public void setIssuer_id(String issuer_id) {
        this.issuer_id = issuer_id;
    }

    public long getIssuer_time() {
        return issuer_time;
    }

    public void setIssuer_time(long issuer_time) {
        this.issuer_time = issuer_time;
    }

    public String getJob_duty() {
        return job_duty;
    }

    public void setJob_duty(String job_duty) {
        this.job_duty = job_duty;
    }

    public String getJob_experiences() {
        return job_experiences;
    }

    public void setJob_experiences(String job_experiences) {
        this.job_experiences = job_experiences;
    }

    public String getJob_position() {
        return job_position;
    }

    public void setJob_position(String job_position) {
        this.job_position = job_position;
    }

    public String getJob_require() {
        return job_require;
    }

    public void setJob_require(String job_require) {
        this.job_require = job_require;
    }

    public long getLat() {
        return lat;
    }

    public void setLat(long lat) {
        this.lat = lat;
    }

    public long getLng() {
        return lng;
    }

    public void setLng(long lng) {
        this.lng = lng;
    }

    public int getMonthly_salary() {
        return monthly_salary;
    }

    public void setMonthly_salary(int monthly_salary) {
        this.monthly_salary = monthly_salary;
    }

    public String getReceive_email() {
        return receive_email;
    }

    public void setReceive_email(String receive_email) {
        this.receive_email = receive_email;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getWord_address() {
        return word_address;
    }

    public void setWord_address(String word_address) {
        this.word_address = word_address;
    }

    public int getWork_type() {
        return work_type;
    }

    public void setWork_type(int work_type) {
        this.work_type = work_type;
    }
}
