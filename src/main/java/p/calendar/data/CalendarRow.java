/*
 * Represents one economic calendar entry together with the enums that classify it: source country,
 * affected currency, importance, category and release type. A row is built either from raw text or
 * from already typed values. From text, the date is parsed with the yyyy_MM_dd__HH_mm_ss pattern
 * and each enum is resolved by a lookup that yields FAILED_TO_IDENTIFY for unrecognised text
 * instead of throwing. Typed values are stored as given. Getters expose the fields, and
 * getDateAsString formats the date with the same pattern, so its text can be parsed again by the
 * text constructor.
 */
package p.calendar.data;

import java.text.SimpleDateFormat;
import java.util.Date;

import p.calendar.worker.AccessDB_Worker;

/**
 * Fields are protected and exposed through getters only; nothing in this class reassigns them
 * after construction.
 */
public class CalendarRow {
	
	// Спикон стран-источников событий.
	public static enum COUNTRY{
		@SuppressWarnings("unused")			
		Australia, @SuppressWarnings("unused")	
		Belgium, @SuppressWarnings("unused")	
		United_Kingdom, @SuppressWarnings("unused")	
		Germany, @SuppressWarnings("unused")	
		GR, @SuppressWarnings("unused")
		Euro_Area, 
		@SuppressWarnings("unused")
		IT, @SuppressWarnings("unused")	
		Canada, @SuppressWarnings("unused")	
		China, @SuppressWarnings("unused")	
		New_Zealand, @SuppressWarnings("unused")	 
		Russia,	@SuppressWarnings("unused")	
		United_States, @SuppressWarnings("unused")	
		France, @SuppressWarnings("unused")	
		Switzerland,@SuppressWarnings("unused")	
		Japan, @SuppressWarnings("unused")	
		Undefined,
		/**
		 * Returned by valueOfOverrided for any text that is not an exact constant name. Undefined,
		 * by contrast, is an ordinary name that parses to itself.
		 */
		FAILED_TO_IDENTIFY;
		
		// Оверрайд, который вернёт FAILED_TO_IDENTIFY в случае неуспеха.
		public static COUNTRY valueOfOverrided(String value){
			// Enum.valueOf matches the constant name exactly and case-sensitively, throwing
			// IllegalArgumentException for an unknown name and NullPointerException for null. Both
			// are caught, so "Japan" gives Japan while "japan", "Japan " or null give
			// FAILED_TO_IDENTIFY.
			try { return COUNTRY.valueOf(value);}
			catch (Exception e) {return FAILED_TO_IDENTIFY;}
		}
		
		/**
		 * This is an overload, not an override of toString(): it translates the argument, not the
		 * receiver, so the result does not depend on which constant it is called on, and plain
		 * printing of a constant still gives its name. Undefined, FAILED_TO_IDENTIFY and null fall
		 * through to the default text.
		 */
		public String toString(COUNTRY c){
			if(c == Japan) return "Япония";
			if(c == France) return "Франция";
			if(c == Germany) return "Германия";
			if(c == United_States) return "США";
			if(c == Euro_Area) return "Еврозона";
			if(c == Canada) return "Канада";
			if(c == United_Kingdom) return "Великобритания";
			if(c == Belgium) return "Бельгия";
			if(c == New_Zealand) return "Новая Зеландия";
			if(c == Australia) return "Австралия";
			if(c == Switzerland) return "Швейцария";
			if(c == China) return "Китай";
			if(c == GR) return "Греция";
			if(c == Russia) return "Россия";
			if(c == IT) return "Италия";
			return "Не определено";
		}
	}
	
	// Список валют, которые изменяются при наступлении событий, значения кот. приведены выше.
	public static enum CURRENCY{
		@SuppressWarnings("unused")	
		Undefined,@SuppressWarnings("unused")
		RUB,
		USD,
		GBP, @SuppressWarnings("unused")	
		JPY, @SuppressWarnings("unused")	
		EUR, @SuppressWarnings("unused")	
		CAD, @SuppressWarnings("unused")	
		NZD, @SuppressWarnings("unused")	
		AUD, @SuppressWarnings("unused")	
		CHF,
		FAILED_TO_IDENTIFY;
		
		// Оверрайд, который вернёт FAILED_TO_IDENTIFY в случае неуспеха.
		public static CURRENCY valueOfOverrided(String value){

			// Same exact-name rule as COUNTRY: "USD" resolves, while "usd", "US Dollar" or null
			// give FAILED_TO_IDENTIFY.
			try { return CURRENCY.valueOf(value);}
			catch (Exception e) {return FAILED_TO_IDENTIFY;}
		}
	}
	
	// Значимость события.
	public static enum IMPORTANCE{
		HIGH, MEDIUM, LOW,
		/**
		 * NONE is a level of its own that parses from the text "NONE"; FAILED_TO_IDENTIFY only
		 * marks text that valueOfOverrided could not match.
		 */
		NONE,
		FAILED_TO_IDENTIFY;
		
		// Оверрайд, который вернёт FAILED_TO_IDENTIFY в случае неуспеха.
		public static IMPORTANCE valueOfOverrided(String value){
			try { return IMPORTANCE.valueOf(value);}
			catch (Exception e) {return FAILED_TO_IDENTIFY;}
		}
		
		/**
		 * Like the COUNTRY overload, this is keyed on the argument rather than the receiver. NONE
		 * and null both get the default text, while FAILED_TO_IDENTIFY keeps an English marker.
		 */
		public String toString(IMPORTANCE i){
			if(i == HIGH) return "Высокая";
			if(i == LOW) return "Низкая";
			if(i == MEDIUM) return "Средняя";
			if(i == FAILED_TO_IDENTIFY) return "FAILED TO IDENTIFY";
			return "Никакая";
		}
	}
	
	// Виды событий.
	public static enum CATEGORY{
		/**
		 * NOT_DEFINED is a category that both lookup methods accept by its underscore name, unlike
		 * FAILED_TO_IDENTIFY, which only marks unmatched text.
		 */
		NOT_DEFINED,
		FAILED_TO_IDENTIFY,@SuppressWarnings("unused")

		ISM_Manufacturing_Index,
		Retail_Sales,@SuppressWarnings("unused")	
		Real_estate,@SuppressWarnings("unused")	
		Crude_Oil_Inventories,@SuppressWarnings("unused")	
		PMI,@SuppressWarnings("unused")	
		Employment_Productivity,@SuppressWarnings("unused")	
		Durable_Goods_Orders,@SuppressWarnings("unused")	
		Confidence_Sentiment_indicators,@SuppressWarnings("unused")	
		GDP,@SuppressWarnings("unused")	
		Inflation_rate_prices,@SuppressWarnings("unused")	
		Feds_member_speec_FOMC_Statement_Beige_Book,@SuppressWarnings("unused")	
		Industrial_Production,@SuppressWarnings("unused")	
		ECB_Interest_Rate_Decision_ECB_Statement_ECBs_member_speech,@SuppressWarnings("unused")	
		International_Trade,@SuppressWarnings("unused")	
		Personal_Income_Spending,
		
		BOE_Interest_Rate_Decision_BOE_Statement_BOEs_member_speech,@SuppressWarnings("unused")
		Loans_Credits_Mortgage,@SuppressWarnings("unused")
		Employment;
		
		// Определение вида события по его отображаемому названию (без учёта регистра).
		public static CATEGORY valueOfMdf(String value){

			// Matches display names, the spelling produced by toString(CATEGORY), using
			// equalsIgnoreCase, so "retail sales" gives Retail_Sales. The NOT_DEFINED branch
			// expects the underscore form, so the "NOT DEFINED" text from toString maps to
			// FAILED_TO_IDENTIFY here. A null value throws NullPointerException at the first
			// comparison.
			if(value.equalsIgnoreCase("ISM Manufacturing Index")) return ISM_Manufacturing_Index;
			else if(value.equalsIgnoreCase("Retail Sales")) return Retail_Sales;
			else if(value.equalsIgnoreCase("Real estate")) return Real_estate;
			else if(value.equalsIgnoreCase("Crude Oil Inventories")) return Crude_Oil_Inventories;
			else if(value.equalsIgnoreCase("PMI")) return PMI;
			else if(value.equalsIgnoreCase("Employment/Productivity")) return Employment_Productivity;
			else if(value.equalsIgnoreCase("Durable Goods Orders")) return Durable_Goods_Orders;
			else if(value.equalsIgnoreCase("Confidence/Sentiment indicators")) return Confidence_Sentiment_indicators;
			else if(value.equalsIgnoreCase("GDP")) return GDP;
			else if(value.equalsIgnoreCase("Inflation rate/prices")) return Inflation_rate_prices;
			else if(value.equalsIgnoreCase("Fed's member speech/FOMC Statement/Beige Book")) return Feds_member_speec_FOMC_Statement_Beige_Book;
			else if(value.equalsIgnoreCase("Industrial Production")) return Industrial_Production;
			else if(value.equalsIgnoreCase("ECB Interest Rate Decision/ECB Statement/ECB's member speech")) return ECB_Interest_Rate_Decision_ECB_Statement_ECBs_member_speech;
			else if(value.equalsIgnoreCase("International Trade")) return International_Trade;
			else if(value.equalsIgnoreCase("Personal Income/Spending")) return Personal_Income_Spending;
			else if(value.equalsIgnoreCase("NOT_DEFINED")) return NOT_DEFINED;
			
			else if(value.equalsIgnoreCase("BOE Interest Rate Decision/BOE Statement/BOE's member speech")) return BOE_Interest_Rate_Decision_BOE_Statement_BOEs_member_speech;
			else if(value.equalsIgnoreCase("Loans/Credits/Mortgage")) return Loans_Credits_Mortgage;
			else if(value.equalsIgnoreCase("Employment")) return Employment;
			
			else return FAILED_TO_IDENTIFY;
			}
		
		// Определение вида события по имени константы (без учёта регистра).
		public static CATEGORY valueOfOverrided(String value){
			// Matches constant names case-insensitively, unlike the exact Enum.valueOf used by the
			// other enums, so "gdp" or "retail_sales" resolve. "FAILED_TO_IDENTIFY" has no branch
			// but still ends in FAILED_TO_IDENTIFY through the final else. Null throws
			// NullPointerException, which the text constructor passes to its caller.
			if(value.equalsIgnoreCase("ISM_Manufacturing_Index")) return ISM_Manufacturing_Index;
			else if(value.equalsIgnoreCase("Retail_Sales")) return Retail_Sales;
			else if(value.equalsIgnoreCase("Real_estate")) return Real_estate;
			else if(value.equalsIgnoreCase("Crude_Oil_Inventories")) return Crude_Oil_Inventories;
			else if(value.equalsIgnoreCase("PMI")) return PMI;
			else if(value.equalsIgnoreCase("Employment_Productivity")) return Employment_Productivity;
			else if(value.equalsIgnoreCase("Durable_Goods_Orders")) return Durable_Goods_Orders;
			else if(value.equalsIgnoreCase("Confidence_Sentiment_indicators")) return Confidence_Sentiment_indicators;
			else if(value.equalsIgnoreCase("GDP")) return GDP;
			else if(value.equalsIgnoreCase("Inflation_rate_prices")) return Inflation_rate_prices;
			else if(value.equalsIgnoreCase("Feds_member_speec_FOMC_Statement_Beige_Book")) return Feds_member_speec_FOMC_Statement_Beige_Book;
			else if(value.equalsIgnoreCase("Industrial_Production")) return Industrial_Production;
			else if(value.equalsIgnoreCase("ECB_Interest_Rate_Decision_ECB_Statement_ECBs_member_speech")) return ECB_Interest_Rate_Decision_ECB_Statement_ECBs_member_speech;
			else if(value.equalsIgnoreCase("International_Trade")) return International_Trade;
			else if(value.equalsIgnoreCase("Personal_Income_Spending")) return Personal_Income_Spending;
			else if(value.equalsIgnoreCase("NOT_DEFINED")) return NOT_DEFINED;
			
			else if(value.equalsIgnoreCase("BOE_Interest_Rate_Decision_BOE_Statement_BOEs_member_speech")) return BOE_Interest_Rate_Decision_BOE_Statement_BOEs_member_speech;
			else if(value.equalsIgnoreCase("Loans_Credits_Mortgage")) return Loans_Credits_Mortgage;
			else if(value.equalsIgnoreCase("Employment")) return Employment;
			
			else return FAILED_TO_IDENTIFY;
			}
		
		// Отображаемое название вида события.
		public String toString(CATEGORY c){
			// Every constant has a branch here, so the "Another" fallback is reached only for a
			// null argument. Each returned string maps back to its constant through valueOfMdf,
			// except "NOT DEFINED".
			if(c == ISM_Manufacturing_Index) return "ISM Manufacturing Index";
			else if(c == Retail_Sales) return "Retail Sales";
			else if(c == Real_estate) return "Real estate";
			else if(c == Crude_Oil_Inventories) return "Crude Oil Inventories";
			else if(c == PMI) return "PMI";
			else if(c == Employment_Productivity) return "Employment/Productivity";
			else if(c == Durable_Goods_Orders) return "Durable Goods Orders";
			else if(c == Confidence_Sentiment_indicators) return "Confidence/Sentiment indicators";
			else if(c == GDP) return "GDP";
			else if(c == Inflation_rate_prices) return "Inflation rate/prices";
			else if(c == Feds_member_speec_FOMC_Statement_Beige_Book) return "Fed's member speech/FOMC Statement/Beige Book";
			else if(c == Industrial_Production) return "Industrial Production";
			else if(c == ECB_Interest_Rate_Decision_ECB_Statement_ECBs_member_speech) return "ECB Interest Rate Decision/ECB Statement/ECB's member speech";
			else if(c == International_Trade) return "International Trade";
			else if(c == Personal_Income_Spending) return "Personal Income/Spending";
			else if(c == FAILED_TO_IDENTIFY) return "FAILED TO IDENTIFY";
			else if(c == NOT_DEFINED) return "NOT DEFINED";
			
			else if(c == BOE_Interest_Rate_Decision_BOE_Statement_BOEs_member_speech) return "BOE Interest Rate Decision/BOE Statement/BOE's member speech";
			else if(c == Loans_Credits_Mortgage) return "Loans/Credits/Mortgage";
			else if(c == Employment) return "Employment";
			
			else return "Another";	
		}
		
		// Название вида события на русском.
		public String toStringRUS(CATEGORY c){
			// Russian counterpart of toString(CATEGORY), with the same branches. It also covers
			// every constant, so the fallback text is returned only for null. Neither lookup
			// method accepts these texts.
			if(c == ISM_Manufacturing_Index) return "Производственный индекс института управления поставками";
			else if(c == Retail_Sales) return "Розничные продажи";
			else if(c == Real_estate) return "Рынок жилья";
			else if(c == Crude_Oil_Inventories) return "Запасы нефти";
			else if(c == PMI) return "Индекс деловой активности";
			else if(c == Employment_Productivity) return "Безработица/Производительность";
			else if(c == Durable_Goods_Orders) return "Заказы на товары длительного пользования";
			else if(c == Confidence_Sentiment_indicators) return "Индикаторы настроений";
			else if(c == GDP) return "ВВП";
			else if(c == Inflation_rate_prices) return "Инфляция/Цены";
			else if(c == Feds_member_speec_FOMC_Statement_Beige_Book) return "Протоколы ФРС/речь членов/Бежевая книга";
			else if(c == Industrial_Production) return "Промышленное производство";
			else if(c == ECB_Interest_Rate_Decision_ECB_Statement_ECBs_member_speech) return "Решение по процентным ставкам/Заявления ECB/речь представителей ECB";
			else if(c == International_Trade) return "Международная торговля";
			else if(c == Personal_Income_Spending) return "Личные доходы/расходы";
			else if(c == FAILED_TO_IDENTIFY) return "НЕ В СОСТОЯНИИ ОПРЕДЕЛИТЬ";
			else if(c == NOT_DEFINED) return "НЕ ОПРЕДЕЛЕНА";
			
			else if(c == BOE_Interest_Rate_Decision_BOE_Statement_BOEs_member_speech) return "Решение по процентным ставкам/Заявления BOE/речь представителей BOE";
			else if(c == Loans_Credits_Mortgage) return "Кредитование";
			else if(c == Employment) return "Безработица";
			
			else return "Другие";	
		}
	}
	
	// Типы релиза события.
	public static enum REL_TYPE{
		NOT_DEFINED,
		SPEACH,
		@SuppressWarnings("unused")	
		PUBLICATION,
		FAILED_TO_IDENTIFY;
		
		// Оверрайд, который вернёт FAILED_TO_IDENTIFY в случае неуспеха.
		public static REL_TYPE valueOfOverrided(String value){
			// Exact constant name only, so the text must be "SPEACH" spelled as declared; any
			// other text or null gives FAILED_TO_IDENTIFY.
			try { return REL_TYPE.valueOf(value);}
			catch (Exception e) {return FAILED_TO_IDENTIFY;}
		}
	}
	
	protected long id;
	/**
	 * Event timestamp. The text constructor fills it through sdf, and the typed constructor stores
	 * the reference it is given.
	 */
	protected Date d;
	protected COUNTRY country;
	protected CURRENCY cur;
	protected IMPORTANCE imp;
	protected String event;
	protected CATEGORY cat;
	protected REL_TYPE rt;
	/**
	 * Value, forecast and previous value are kept as raw text, each with its own note, and are
	 * never converted to numbers in this class.
	 */
	protected String value;
	protected String value_note;
	protected String forecast;
	protected String forecastNote;
	protected String pervValue;
	protected String perfValueNote;
	protected String source;
	
	/**
	 * Instance initialisers run before either constructor body, which is what lets the text
	 * constructor use sdf to parse _d. The pattern expects year, month and day joined by single
	 * underscores, then two underscores, then hour, minute and second.
	 */
	protected SimpleDateFormat sdf = AccessDB_Worker.createDateFormat("yyyy_MM_dd__HH_mm_ss");	
	
	/**
	 * Builds a row from text fields. Only two steps throw on bad input: parseInt on _id
	 * (NumberFormatException for non-numeric text or values beyond int range) and sdf.parse on _d
	 * (ParseException when the text does not fit the pattern). Unknown enum text becomes
	 * FAILED_TO_IDENTIFY instead, except that a null category throws.
	 */
	public CalendarRow(String _id, String _d, 
			String _country, String _currency, String _importance, 
			String _event, String category, String _rel_type,
			String val, String valNote,
			String forec, String forecNote,
			String pervVal, String pervValNote,
			String _source) throws Exception{
		
		// Parsed as an int and then widened to the long field.
		id = Integer.parseInt(_id);
		d = sdf.parse(_d);
		country = COUNTRY.valueOfOverrided(_country);
		
		cur = CURRENCY.valueOfOverrided(_currency);
		imp = IMPORTANCE.valueOfOverrided(_importance);
		event = _event;
		// Category text is read as a constant name, not a display name. "Retail Sales" gives
		// FAILED_TO_IDENTIFY here, while names that are the same both ways, such as "GDP", "PMI"
		// or "Employment", resolve.
		cat = CATEGORY.valueOfOverrided(category);
		
		rt = REL_TYPE.valueOfOverrided(_rel_type);
		value = val;
		value_note = valNote;
		forecast = forec;
		forecastNote = forecNote;
		
		pervValue = pervVal;
		perfValueNote = pervValNote;
		source = _source;
	}
	
	/**
	 * Builds a row from already typed values and stores every argument as given, without checks;
	 * null arguments are kept and print as "null" in toString.
	 */
	public CalendarRow(long _id, Date _d, 
			COUNTRY _country, CURRENCY _currency, IMPORTANCE _importance, 
			String _event, CATEGORY category, REL_TYPE _rel_type,
			String val, String valNote,
			String forec, String forecNote,
			String pervVal, String pervValNote,
			String _source){
		
		id = _id;
		d = _d;
		country = _country;
		
		cur = _currency;
		imp = _importance;
		event = _event;
		cat = category;
		
		rt = _rel_type;
		value = val;
		value_note = valNote;
		forecast = forec;
		forecastNote = forecNote;
		
		pervValue = pervVal;
		perfValueNote = pervValNote;
		source = _source;
	}
	
	
		
	public long getid(){
		return id;
	}
	
	/**
	 * Returns the stored Date object itself, so a caller that changes it through setTime also
	 * changes this row.
	 */
	public Date getDate(){
		return d;
	}
	
	/**
	 * Formats with the same pattern the text constructor parses, so the result can be passed back
	 * as _d. This differs from toString, which prints d through Date.toString.
	 */
	public String getDateAsString(){
		return sdf.format(d);
	}
	
	public COUNTRY getCountry(){
		return country;
	}
	
	public CURRENCY getCurrency(){
		return cur;
	}
	
	public IMPORTANCE getImportance(){
		return imp;
	}
	
	public String getEvent(){
		return event;
	}
	
	public CATEGORY getCategory(){
		return cat;
	}
	
	public REL_TYPE getReleaseType(){
		return rt;
	}
	
	public String getValue(){
		return value;
	}
	
	public String getValueNote(){
		return value_note;
	}
	
	public String getForecast(){
		return forecast;
	}
	
	public String getForecastNote(){
		return forecastNote;
	}
	
	public String getPervValue(){
		return pervValue;
	}
	
	public String getPerfValueNote(){
		return perfValueNote;
	}
	
	public String getSource(){
		return source;
	}
	
	/**
	 * Joins all fields with single spaces, and null fields appear as "null". Enum fields print
	 * their constant names, because the translating overloads take an argument and do not override
	 * toString(). Since event and note texts may contain spaces, the result cannot be split back
	 * into fields.
	 */
	public String toString(){
		return id+" "+
			   d+" "+
			   country+" "+
			   cur+" "+
			   imp+" "+
			   event+" "+
			   cat+" "+
			   rt+" "+
			   value+" "+
			   value_note+" "+
			   forecast+" "+
			   forecastNote+" "+
			   pervValue+" "+
			   perfValueNote+" "+
			   source;
	}
}
