/*
 * Carries a listed company's profile, share-capital, shareholder and IPO details, every value as
 * an unparsed string, plus a list of StockFinalInfoTenShareHolder entries. Builders call the
 * setters one by one and readers use the getters; nothing is computed, validated or cross-checked
 * between fields, so any value never set simply stays null.
 */
package com.wellebex.quotewidget.item;

import java.util.ArrayList;

public class StockMeansInfoData {

		//means_info
		private String secu_abbr;//证券简称
		private String eng_name;//英文名称
		/**
		 * secu_affairs_repr and secretary are separate fields with separate setters; setting one
		 * never fills the other, so each stays null until its own setter runs.
		 */
		private String secu_affairs_repr;//董秘/信息披露负责人
		private String secretary;//董事会秘书
		private String chi_name;//公司名称
		private String state;//注册地址所在省份
		private String website;//公司网址
		private String exchange_name;//上市交易所
		private String email;//邮箱
		private String tel;//电话
		/**
		 * Kept as text, so no date format is enforced and comparing two values compares characters
		 * rather than dates; prospectus_date below works the same way.
		 */
		private String list_date;//上市日期
		private String legal_repr;//公司法人
		private String reg_addr;//公司地址
		/**
		 * main_business, major_business and brief_intro are independent fields; each setter
		 * touches only its own field.
		 */
		private String main_business;//公司主要业务
		/**
		 * pe_ratio and the figures below hold numbers as strings, with units given only in the
		 * field notes; nothing converts them, so a caller combining two fields must match units
		 * itself.
		 */
		private String pe_ratio;//PE
		private String capitalStockTotal;//股本-总股本（亿股）
		private String capitalStockCirculateA;//股本-流通A股（亿股）
		/**
		 * The Radio fields hold percentages as text; nothing ties capitalStockCirculateARadio to
		 * capitalStockCirculateA divided by capitalStockTotal, so the three can disagree.
		 */
		private String capitalStockCirculateARadio;//流通A股占比（%）
		private String shareHolderAverageNumber;//户均持股数（万股）
		private String shareHolderFirst;//第一大股东（万股）
		private String shareHolderFirstRadio;//第一大股东占比（%）
		private String shareHolderNumber;//股东户数（本期）
		private String shareHolderOrginaRadio;//机构持股占比（%）
		private String indurstry;//所属行业
		private String lead_underwriter;//主承销商
		private String prospectus_date;//招股日期
		private String issue_vol;//发行量（万股）
		private String issue_price;// 发行价格（元）
		private String ipo_proceeds;//IPO募资金额（亿元）
		private String general_manager;// 总经理
		private String brief_intro;// 公司简介
		private String major_business;// 业务范围
		
		/**
		 * Unlike the string fields' counterpart list in StockFundNetWorth.Data, this list has no
		 * initializer, so getTenShareHolderLists returns null until setTenShareHolderLists is
		 * called and callers iterating it need a null check.
		 */
		private ArrayList<StockFinalInfoTenShareHolder> tenShareHolderLists;//十大股东列表
		
		/**
		 * Returns the stored list itself, so adding or removing entries through the result changes
		 * this object's data.
		 */
		public ArrayList<StockFinalInfoTenShareHolder> getTenShareHolderLists() {
			return tenShareHolderLists;
		}
		/**
		 * Keeps the caller's list by reference without copying, so later edits to that list show
		 * through here; null is accepted too.
		 */
		public void setTenShareHolderLists(
				ArrayList<StockFinalInfoTenShareHolder> tenShareHolderLists) {
			this.tenShareHolderLists = tenShareHolderLists;
		}
		/**
		 * Getters hand back the stored strings unchanged; each is null until its matching setter
		 * has run.
		 */
		public String getBrief_intro() {
			return brief_intro;
		}
		public String getCapitalStockCirculateA() {
			return capitalStockCirculateA;
		}
		public String getCapitalStockCirculateARadio() {
			return capitalStockCirculateARadio;
		}
		public String getCapitalStockTotal() {
			return capitalStockTotal;
		}
		public String getChi_name() {
			return chi_name;
		}
		public String getEmail() {
			return email;
		}
		public String getEng_name() {
			return eng_name;
		}
		public String getExchange_name() {
			return exchange_name;
		}
		public String getGeneral_manager() {
			return general_manager;
		}
		public String getIndurstry() {
			return indurstry;
		}
		public String getIpo_proceeds() {
			return ipo_proceeds;
		}
		public String getIssue_price() {
			return issue_price;
		}
		public String getIssue_vol() {
			return issue_vol;
		}
		public String getLead_underwriter() {
			return lead_underwriter;
		}
		public String getLegal_repr() {
			return legal_repr;
		}
		public String getList_date() {
			return list_date;
		}
		public String getMain_business() {
			return main_business;
		}
		public String getMajor_business() {
			return major_business;
		}
		public String getPe_ratio() {
			return pe_ratio;
		}
		public String getProspectus_date() {
			return prospectus_date;
		}
		public String getReg_addr() {
			return reg_addr;
		}
		public String getSecretary() {
			return secretary;
		}
		public String getSecu_abbr() {
			return secu_abbr;
		}
		public String getSecu_affairs_repr() {
			return secu_affairs_repr;
		}
	
		/**
		 * Shareholder counts and holdings are text with units from the field notes;
		 * shareHolderFirst and shareHolderFirstRadio are set separately and never reconciled.
		 */
		public String getShareHolderAverageNumber() {
			return shareHolderAverageNumber;
		}
		public String getShareHolderFirst() {
			return shareHolderFirst;
		}
		public String getShareHolderFirstRadio() {
			return shareHolderFirstRadio;
		}
		public String getShareHolderNumber() {
			return shareHolderNumber;
		}
		public String getShareHolderOrginaRadio() {
			return shareHolderOrginaRadio;
		}
		public String getState() {
			return state;
		}
		public String getTel() {
			return tel;
		}
		public String getWebsite() {
			return website;
		}
		/**
		 * Setters store whatever they receive, including null, empty or non-numeric text, and
		 * replace any earlier value.
		 */
		public void setBrief_intro(String brief_intro) {
			this.brief_intro = brief_intro;
		}
		public void setCapitalStockCirculateA(String capitalStockCirculateA) {
			this.capitalStockCirculateA = capitalStockCirculateA;
		}
		public void setCapitalStockCirculateARadio(
				String capitalStockCirculateARadio) {
			this.capitalStockCirculateARadio = capitalStockCirculateARadio;
		}
		public void setCapitalStockTotal(String capitalStockTotal) {
			this.capitalStockTotal = capitalStockTotal;
		}
		public void setChi_name(String chi_name) {
			this.chi_name = chi_name;
		}
		public void setEmail(String email) {
			this.email = email;
		}
		public void setEng_name(String eng_name) {
			this.eng_name = eng_name;
		}
		public void setExchange_name(String exchange_name) {
			this.exchange_name = exchange_name;
		}
		public void setGeneral_manager(String general_manager) {
			this.general_manager = general_manager;
		}
		public void setIndurstry(String indurstry) {
			this.indurstry = indurstry;
		}
		public void setIpo_proceeds(String ipo_proceeds) {
			this.ipo_proceeds = ipo_proceeds;
		}
		public void setIssue_price(String issue_price) {
			this.issue_price = issue_price;
		}
		public void setIssue_vol(String issue_vol) {
			this.issue_vol = issue_vol;
		}
		public void setLead_underwriter(String lead_underwriter) {
			this.lead_underwriter = lead_underwriter;
		}
		public void setLegal_repr(String legal_repr) {
			this.legal_repr = legal_repr;
		}
		public void setList_date(String list_date) {
			this.list_date = list_date;
		}
		public void setMain_business(String main_business) {
			this.main_business = main_business;
		}
		public void setMajor_business(String major_business) {
			this.major_business = major_business;
		}
		public void setPe_ratio(String pe_ratio) {
			this.pe_ratio = pe_ratio;
		}
		public void setProspectus_date(String prospectus_date) {
			this.prospectus_date = prospectus_date;
		}
		public void setReg_addr(String reg_addr) {
			this.reg_addr = reg_addr;
		}
		public void setSecretary(String secretary) {
			this.secretary = secretary;
		}
		public void setSecu_abbr(String secu_abbr) {
			this.secu_abbr = secu_abbr;
		}
		public void setSecu_affairs_repr(String secu_affairs_repr) {
			this.secu_affairs_repr = secu_affairs_repr;
		}
		
		/**
		 * These shareholder summary values are not derived from tenShareHolderLists, so the
		 * figures and the list may not match.
		 */
		public void setShareHolderAverageNumber(String shareHolderAverageNumber) {
			this.shareHolderAverageNumber = shareHolderAverageNumber;
		}
		public void setShareHolderFirst(String shareHolderFirst) {
			this.shareHolderFirst = shareHolderFirst;
		}
		public void setShareHolderFirstRadio(String shareHolderFirstRadio) {
			this.shareHolderFirstRadio = shareHolderFirstRadio;
		}
		public void setShareHolderNumber(String shareHolderNumber) {
			this.shareHolderNumber = shareHolderNumber;
		}
		public void setShareHolderOrginaRadio(String shareHolderOrginaRadio) {
			this.shareHolderOrginaRadio = shareHolderOrginaRadio;
		}
		public void setState(String state) {
			this.state = state;
		}
		public void setTel(String tel) {
			this.tel = tel;
		}
		/**
		 * Stored verbatim; no address format is checked.
		 */
		public void setWebsite(String website) {
			this.website = website;
		}

}
