/*
 * Extends the solar date in CalendarUtil with a lunar date and with cycle indices for year, month
 * and day. computeLunarDate takes the inherited day, month and year and looks up the packed record
 * of that solar year, or of the year before when the date falls ahead of that year's lunar new
 * year. It unpacks the month lengths and the new-year offset, then walks the months to fill
 * lunarYear, lunarMonth and lunarDay. The year and month getters read those lunar fields, so
 * computeLunarDate has to run first; the Julian-day getters read only the solar fields.
 */
package unnamed;

final public class BirthChart extends CalendarUtil {
    
    /**
     * Results of computeLunarDate. lunarMonth carries no leap marker: a leap month takes the
     * number of the month it repeats. lunarYear also serves as the key of the year currently
     * decoded into monthDays.
     */
    public int lunarYear,lunarMonth,lunarDay;
    /**
     * Slot of the leap month in the decoded year, or 0 when the year has none; every later month
     * sits one slot further on in monthDays.
     */
    private int leapMonthIndex;
    /**
     * Zero-based day of the solar year on which the lunar year starts; newYearOffset + 1 is that
     * day's dayOfYear value.
     */
    private int newYearOffset;
    /**
     * Length, 29 or 30, of each lunar month of the decoded year in order, with the leap month in
     * its own slot; without a leap month the thirteenth slot holds 0.
     */
    private int[] monthDays = new int[14];
    /**
     * One packed int per year: the row is the century counted from 1700 and the column is the year
     * within the century. As decodeYearInfo reads it, bits 0–3 hold the leap month slot, and bits
     * 4–15 hold the twelve month lengths, bit 4 for month 12 up to bit 15 for month 1, a set bit
     * meaning 30 days. Bit 16 holds the leap month length, and the bits from 17 up hold the
     * new-year offset.
     */
    public static int[][] yearTable = {
		/* 17xx */{6464688, 5024336, 3650647, 6056768, 4631968, 3169124, 5673840, 4344176, 2935153, 5268656, 3828392,
				6216272, 4872864, 3321541, 5809888, 4494064, 3166946, 5425504, 4052122, 6476960, 5035344, 3562327,
				6051488, 4630224, 3315156, 5673680, 4237660, 2806960, 5288608, 3716520, 6204752, 4869536, 3451812,
				5809520, 4477616, 3060339, 5531952, 3959483, 6449824, 5024592, 3754839, 6048608, 4629872, 3298020,
				5689696, 4122940, 6608160, 5167776, 3889961, 6182608, 4868832, 3450325, 5939920, 4378960, 2943570,
				5420320, 3987115, 6335904, 5002704, 3689398, 6178224, 4629168, 3199668, 5679696, 4306220, 6581024,
				5156192, 3823081, 6329200, 4867440, 3450229, 5919408, 4483664, 2972242, 5397152, 4041547, 6465248,
				5018336, 3589862, 6071648, 4641952, 3074725, 5559632, 4216480, 2807201, 5154256, 3887833, 6312624,
				4893008, 3331413, 5812896, 4371792, 3042642, 5393824, 4040139, 6464880, 5132720, 3582327, 6055216,
				4614800},
		/* 18xx */
		{3193507, 5679952, 4336544, 2927457, 5415792, 3953128, 6345056, 4908208, 3631398, 5823136, 4479824,
				3217106, 5647072, 4104928, 2679506, 5163344, 3724630, 6075680, 4634256, 3300772, 5789136, 4335056,
				2926003, 5415600, 4040887, 6334800, 4895904, 3519141, 5942608, 4478384, 3156852, 5645680, 4215545,
				6574768, 5138768, 3698006, 6183584, 4631376, 3299028, 5786336, 4367728, 2966867, 5296800, 3926183,
				6346064, 4872864, 3452325, 5936592, 4606688, 3058356, 5547216, 4117176, 6599312, 5027152, 3692375,
				6172064, 4756944, 3296629, 5786032, 4367536, 2991283, 5270160, 3845528, 6318928, 4991840, 3511141,
				5935984, 4606320, 3172708, 5432480, 3992170, 6478480, 5135056, 3746518, 6171360, 4756192, 3328725,
				5687632, 4248736, 2872483, 5289616, 3823527, 6313392, 4990416, 3577269, 5935792, 4499792, 3070292,
				5551264, 3978576, 2648914, 5133744, 3811190, 6169968, 4739760, 3320485, 5695824, 4221600, 2800291,
				5286736},
		/* 19xx */
		{3951576, 6441696, 5023088, 3691733, 6083168, 4512080, 3233108, 5658272, 4233936, 2774482, 5262048,
				3843510, 6333648, 4772432, 3396181, 5813568, 4380320, 2928034, 5412272, 4147575, 6572400, 5022896,
				3585205, 6056528, 4615504, 3222356, 5647200, 4232560, 2904818, 5261680, 3827046, 6214816, 4778576,
				3369621, 5790416, 4467552, 3114723, 5411552, 4049111, 6474064, 5035168, 3528870, 5944656, 4609696,
				3253684, 5645776, 4231888, 2806450, 5286224, 3716439, 6188192, 4765008, 3494741, 5787040, 4367792,
				3097971, 5526192, 3975592, 6351184, 5008032, 3583654, 5942096, 4606816, 3189476, 5678448, 4215392,
				2683491, 5167424, 3726151, 6084256, 4757200, 3427797, 5917392, 4367568, 2938036, 5419600, 3986776,
				6337856, 4896160, 3626406, 6067632, 4606384, 3189108, 5678256, 4237904, 2730578, 5139744, 3779911,
				6204256, 4756336, 3427061, 5917040, 4482224, 2913443, 5302864, 4024920, 6444704, 4893392, 3577557,
				6066912},
		/* 20xx */
		{4639072, 3070292, 5559456, 4119120, 2782546, 5133984, 3712935, 6202832, 4887216, 3320501, 5810512, 4371616,
				2931364, 5287248, 3954137, 6441888, 5023152, 3625334, 6050416, 4614448, 3176756, 5532320, 4107600,
				2775890, 5262176, 3712742, 6202592, 4772448, 3336805, 5690656, 4250272, 2971299, 5396176, 3951355,
				6441424, 5022928, 3657910, 5943888, 4502816, 3071269, 5551520, 4085200, 2774450, 5261744, 3843447,
				6202544, 4762192, 3387989, 5795104, 4238688, 2968419, 5395312, 4082152, 6343024, 5002416, 3631270,
				5954128, 4479648, 3122852, 5548752, 4215520, 2675427, 5163344, 3724631, 6214816, 4643152, 3300693,
				5789344, 4368080, 2905556, 5395120, 3975608, 6465840, 4895888, 3454630, 5942608, 4609440, 3058532,
				5547376, 4215472, 2797939, 5138736, 3697463, 6187680, 4762960, 3353301, 5778272, 4367728, 3035876,
				5296480, 3860824, 6346016, 4905616, 3496614, 5920464, 4598496, 3189204, 5546704, 4116816, 2681170},
		/* 21xx */
		{5158176, 3725095, 6204832, 4871600, 3550645, 5916080, 4498096, 3060404, 5548368, 3978585, 6449952, 5025104,
				3692390, 6050672, 4736368, 3302772, 5788336, 4221264, 2783571, 5266080, 3910311, 6203088, 4868832,
				3515109, 5940560, 4379296, 3007140, 5428560, 4086459, 6444704, 5019344, 3754422, 6179504, 4630736,
				3200181, 5681808, 4240720, 2780498, 5262752, 3904871, 6329712, 4868528, 3451253, 5924016, 4483728,
				2931348, 5401424, 4074336, 2665313, 5018992, 3689190, 6082912, 4646048, 3075365, 5560976, 4217680,
				2897619, 5253856, 3838935, 6329040, 4901200, 3331414, 5813408, 4372112, 3038612, 5395888, 4072954,
				6563248, 5149360, 3582646, 6056272, 4617376, 3256997, 5549392, 4216224, 2796403, 5383536, 3822455,
				6312624, 4876624, 3435862, 5790368, 4369232, 3036884, 5524192, 3974512, 2647250, 5034592, 3599014,
				5952848, 4610720, 3190181, 5674448, 4213456, 2795955, 5285072, 3855031, 6206032, 4764992, 3396950}};
             
	/**
	 * The implicit super call fills day, month and year with the current system date; the lunar
	 * fields stay 0 until computeLunarDate runs.
	 */
	public BirthChart() {
	}

    // ---- Year stem/branch ----
    public final int getYearStem() {
        // Ten-step index of the lunar year: 2024 gives (2024 + 6) % 10 = 0.
        return (lunarYear + 6) % 10;
    }

    public final int getYearBranch() {
        // Twelve-step index: 2024 gives (2024 + 8) % 12 = 4.
        return (lunarYear + 8) % 12;
    }

    public final int getYearCycle() {
        // Position in the 60-step cycle: 2024 gives 2020 % 60 = 40, whose % 10 and % 12 match the
        // two getters above (0 and 4).
        return (lunarYear - 4) % 60;
    }

    public final int getMonthStem() {
		// Months are counted on across years: lunar year 2024, month 1 gives (24288 + 1 - 47) % 60
		// = 2, so stem 2 here and branch 2 below. A leap month repeats the count of the month it
		// follows.
		int cycle = (lunarYear * 12 + lunarMonth - 47) % 60;
        return cycle % 10;
    }
    
    public final int getMonthBranch () {
		int cycle = (lunarYear * 12 + lunarMonth - 47) % 60;
        return cycle % 12;
    }
    
    public final int getMonthCycle () {
        return (lunarYear * 12 + lunarMonth - 47) % 60;
    }	
    // CAN CHI JULIAN DAY
    public final int getJulianDayStem () {
        // Day cycle from the Julian day number of the solar date: day 1, month 1, year 2000 has
        // Julian day 2451545 and gives (2451545 - 11) % 60 = 54, so stem 4 and branch 6.
        return ((toJulianDay() - 11) % 60) % 10;
    }
    
    public final int getJulianDayBranch () {
        return ((toJulianDay() - 11) % 60) % 12;
    }
    
    public final int getJulianDayCycle () {
        return ((toJulianDay() - 11) % 60);
    }

    /**
     * Turns a one-based day count from lunar new year into a month and day by subtracting month
     * lengths until the count is used up. With monthDays starting {30, 29, ...} and a count of 45,
     * month 1 leaves 15 and month 2 leaves -14, so the result is month 2, day 15. A count of 0 or
     * less leaves month 0, day 1.
     */
    private void setLunarFromOffset(int year, int lunarDayOfYear) {
        int lastMonth = 0;
        int lastDay = 1;
        int offset = lunarDayOfYear;
        
        for (int month = 1; offset > 0; ++month) {
            // Decodes only when lunarYear differs from year; later passes return at once from the
            // cache check in loadYear.
            this.loadYear(year);
            lastMonth = month;
            lastDay = offset;
            offset -= this.monthDays[month - 1];
        }
        
        this.lunarYear = year;
        this.lunarMonth = lastMonth;
        this.lunarDay = lastDay;
        
        // Moves every month after the leap slot back one number, so the leap month shares the
        // number of the month before it: with leapMonthIndex 4, the fifth month counted becomes 4
        // and the sixth becomes 5.
        if (this.leapMonthIndex != 0 && this.lunarMonth > this.leapMonthIndex) {
            --this.lunarMonth;
        }
    }
    
    /**
     * Needs day, month and year set; the lunar year comes out as the solar year or the one before
     * it.
     */
    public final void computeLunarDate() {
        int solarDay = this.dayOfYear();
        // Loads this year's record to learn on which day of the year its lunar new year falls.
        this.loadYear(this.year);
        int firstLunarDay = this.newYearOffset + 1;
        int dayOfYear;
        
        if (solarDay < firstLunarDay) {
            // Solar date is before Lunar New Year — new year was in a previous solar year
            dayOfYear = this.year - 1;
            // Switches the decoded data to the previous year, whose months are then walked.
            this.loadYear(dayOfYear);
            firstLunarDay = this.newYearOffset + 1;
            
            int totalDays;
            if (isLeapYear(dayOfYear)) {
                // Counts days from the previous lunar new year: with newYearOffset 40
                // (firstLunarDay 41) in a 365-day year, solar day 10 gives 365 - 41 + 10 + 1 =
                // 335.
                totalDays = 366 - firstLunarDay + solarDay + 1;
            } else {
                totalDays = 365 - firstLunarDay + solarDay + 1;
            }
            
            this.setLunarFromOffset(dayOfYear, totalDays);
        } else {
            // A solar day equal to firstLunarDay gives 1, the first day of month 1.
            dayOfYear = solarDay - firstLunarDay + 1;
            this.setLunarFromOffset(this.year, dayOfYear);
        }
    }
    
    /**
     * lunarYear doubles as the cache key, so a call for the year already held leaves the decoded
     * fields as they are. Because lunarYear is overwritten here, setLunarFromOffset assigns it
     * again after the walk.
     */
    private void loadYear(int year) {
        if (this.lunarYear == year) return;
        this.lunarYear = year;
        this.decodeYearInfo(getYearInfo(year));
    }
    
    private static int getYearInfo(int year) {
        // Only years 1700 to 2199 have a record. Any other year gets 0, which decodes as offset 0,
        // no leap month and twelve 29-day months.
        int centuryIdx = year / 100 - 17;
        if (centuryIdx < 0 || centuryIdx >= 5) {
            return 0;
        }
        return yearTable[centuryIdx][year % 100];
    }
    
    private void decodeYearInfo(int encoded) {
        int[] daysPerMonth = {29, 30};
        this.newYearOffset = encoded >> 17;
        this.leapMonthIndex = encoded & 0x0F;
        int leapMonthDays = 0;
        
        if (this.leapMonthIndex != 0) {
            // Bit 16 selects 29 days (0) or 30 days (1) for the leap month.
            int leapFlag = (encoded >> 16) & 0x01;
            leapMonthDays = daysPerMonth[leapFlag];
        }
        
        int[] tempMonths = new int[13];
        int bits = encoded >> 4;
        
        for (int i = 0; i < 12; ++i) {
            // Reads month 12 first from the lowest bit and fills tempMonths from the end, leaving
            // tempMonths[12] at 0.
            tempMonths[12 - i - 1] = daysPerMonth[bits & 0x01];
            bits >>= 1;
        }
        
        if (this.leapMonthIndex == 0) {
            this.monthDays = tempMonths;
        } else {
            // Copies the months up to the leap slot, puts the leap month in slot leapMonthIndex
            // and shifts the rest one slot later. With leapMonthIndex 4, slots 0–3 are months 1–4,
            // slot 4 is the leap month and slots 5–12 are months 5–12.
            for (int i = 0; i < this.leapMonthIndex; ++i) {
                this.monthDays[i] = tempMonths[i];
            }
            this.monthDays[this.leapMonthIndex] = leapMonthDays;
            for (int i = this.leapMonthIndex + 1; i < 13; ++i) {
                this.monthDays[i] = tempMonths[i - 1];
            }
        }
    }
}
