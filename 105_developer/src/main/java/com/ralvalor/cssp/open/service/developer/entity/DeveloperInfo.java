/*
 * JPA entity mapped to t_dev_info, with each field bound to the column named on it.
 * DeveloperAccountInfoDao looks up and deletes these rows by n_dev_acc_id.
 */
package com.ralvalor.cssp.open.service.developer.entity;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/** A developer's application details (t_dev_info): person, company or organisation. */
@Table(name = "t_dev_info")
@Entity
public class DeveloperInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Primary key generated when the row is persisted, so it stays null on a new instance until
	 * then.
	 */
	@Id
	@GeneratedValue
	@Column(name = "n_id")
	private Long id;
	/**
	 * Owning account; nothing here makes it unique, and the DAO counts and deletes every row with
	 * the same value.
	 */
	@Column(name = "n_dev_acc_id")
	private Long devAccId;
	/**
	 * devType and accType are boxed Integer codes, so an unset value reads as null rather than 0.
	 */
	@Column(name = "n_dev_type")
	private Integer devType;
	@Column(name = "n_acc_type")
	private Integer accType;
	@Column(name = "c_mobile")
	private String mobile;
	/**
	 * companyName and licenceNo sit beside orgName and the personal name fields; the mappings
	 * leave every column nullable by default, so a row can fill only the group that applies to it.
	 */
	@Column(name = "c_company_name")
	private String companyName;
	@Column(name = "c_licence_no")
	private String licenceNo;
	/**
	 * Held as String, as are country, city, grade and profession, so JPA reads and writes these
	 * columns as text.
	 */
	@Column(name = "n_trade")
	private String trade;
	@Column(name = "n_country")
	private String country;
	@Column(name = "n_city")
	private String city;
	@Column(name = "c_org_name")
	private String orgName;
	@Column(name = "n_grade")
	private String grade;
	/**
	 * Surname and given name are kept in separate columns.
	 */
	@Column(name = "c_surname")
	private String surname;
	@Column(name = "c_name")
	private String name;
	@Column(name = "n_profession")
	private String profession;
	@Column(name = "c_identity_card")
	private String identityCard;
	/**
	 * A Long with no unit fixed by this class.
	 */
	@Column(name = "n_time")
	private Long time;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getDevAccId() { return devAccId; }
	public void setDevAccId(Long devAccId) { this.devAccId = devAccId; }
	public Integer getDevType() { return devType; }
	public void setDevType(Integer devType) { this.devType = devType; }
	public Integer getAccType() { return accType; }
	public void setAccType(Integer accType) { this.accType = accType; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getCompanyName() { return companyName; }
	public void setCompanyName(String companyName) { this.companyName = companyName; }
	public String getLicenceNo() { return licenceNo; }
	public void setLicenceNo(String licenceNo) { this.licenceNo = licenceNo; }
	public String getTrade() { return trade; }
	public void setTrade(String trade) { this.trade = trade; }
	public String getCountry() { return country; }
	public void setCountry(String country) { this.country = country; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getOrgName() { return orgName; }
	public void setOrgName(String orgName) { this.orgName = orgName; }
	public String getGrade() { return grade; }
	public void setGrade(String grade) { this.grade = grade; }
	public String getSurname() { return surname; }
	public void setSurname(String surname) { this.surname = surname; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getProfession() { return profession; }
	public void setProfession(String profession) { this.profession = profession; }
	public String getIdentityCard() { return identityCard; }
	public void setIdentityCard(String identityCard) { this.identityCard = identityCard; }
	public Long getTime() { return time; }
	public void setTime(Long time) { this.time = time; }
}
