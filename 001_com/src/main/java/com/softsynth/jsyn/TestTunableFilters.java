/*
 * Tests each tunable filter type by feeding it the output of an ImpulseOscillator and handing the
 * filtered result, with a stored 128-sample reference image, to a SignalChecker. setUp builds,
 * initializes and starts a fresh SynthContext before every test, and tearDown stops it, so no
 * synthesis state carries over between tests. Every test method calls check, which starts the
 * oscillator, configures the filter through setupFilter, connects the two and then runs the
 * comparison. When the image passed in is null, check first records a reference from a second
 * filter configured the same way and passes it to dumpSource, then compares the first filter
 * against that recording.
 */
package com.softsynth.jsyn;

import junit.framework.TestCase;

/**
 * Play a test signal through each tunable filter and check the output against a known signal.
 */
public class TestTunableFilters extends TestCase
{
	/**
	 * Length of every reference image and of any image recorded in check, so each table must have
	 * exactly this many entries.
	 */
	private final static int SAMPLE_SIZE = 128;
	/**
	 * Value given to every filter's frequency port in setupFilter; the stored images were produced
	 * with it, so changing it makes all five tables stale.
	 */
	private final static double FILTER_FREQ = 1000;
	/**
	 * Value given to every filter's Q port in setupFilter; like FILTER_FREQ it is baked into the
	 * stored images.
	 */
	private final static double FILTER_Q = 10;
	/**
	 * Value for the test oscillator's frequency port in check; the shape of every reference image
	 * depends on it.
	 */
	private final static double OSC_FREQ = 900;

	/**
	 * Expected output of Filter_LowPass under the setup in setupFilter and check.
	 */
	static short[] imageLowPass = new short[SAMPLE_SIZE];
	static
	{
		// Entries 0 to 23 are never assigned and keep Java's default of zero, so the reference
		// holds zeros for the first 24 samples.
		imageLowPass[24] = 82;
		imageLowPass[25] = 327;
		imageLowPass[26] = 644;
		imageLowPass[27] = 943;
		imageLowPass[28] = 1219;
		imageLowPass[29] = 1467;
		imageLowPass[30] = 1682;
		imageLowPass[31] = 1860;
		imageLowPass[32] = 1998;
		imageLowPass[33] = 2094;
		imageLowPass[34] = 2146;
		imageLowPass[35] = 2154;
		imageLowPass[36] = 2119;
		imageLowPass[37] = 2042;
		imageLowPass[38] = 1925;
		imageLowPass[39] = 1771;
		imageLowPass[40] = 1583;
		imageLowPass[41] = 1366;
		imageLowPass[42] = 1125;
		imageLowPass[43] = 864;
		imageLowPass[44] = 590;
		imageLowPass[45] = 307;
		imageLowPass[46] = 23;
		imageLowPass[47] = -257;
		imageLowPass[48] = -529;
		imageLowPass[49] = -786;
		imageLowPass[50] = -1024;
		imageLowPass[51] = -1238;
		imageLowPass[52] = -1424;
		imageLowPass[53] = -1578;
		imageLowPass[54] = -1699;
		imageLowPass[55] = -1784;
		imageLowPass[56] = -1831;
		imageLowPass[57] = -1842;
		imageLowPass[58] = -1814;
		imageLowPass[59] = -1751;
		imageLowPass[60] = -1654;
		imageLowPass[61] = -1524;
		imageLowPass[62] = -1366;
		imageLowPass[63] = -1182;
		imageLowPass[64] = -977;
		imageLowPass[65] = -755;
		imageLowPass[66] = -522;
		imageLowPass[67] = -281;
		imageLowPass[68] = -37;
		imageLowPass[69] = 202;
		imageLowPass[70] = 435;
		imageLowPass[71] = 657;
		imageLowPass[72] = 861;
		imageLowPass[73] = 1128;
		imageLowPass[74] = 1534;
		imageLowPass[75] = 1985;
		imageLowPass[76] = 2390;
		imageLowPass[77] = 2741;
		imageLowPass[78] = 3032;
		imageLowPass[79] = 3258;
		imageLowPass[80] = 3415;
		imageLowPass[81] = 3501;
		imageLowPass[82] = 3516;
		imageLowPass[83] = 3459;
		imageLowPass[84] = 3334;
		imageLowPass[85] = 3143;
		imageLowPass[86] = 2892;
		imageLowPass[87] = 2587;
		imageLowPass[88] = 2233;
		imageLowPass[89] = 1840;
		imageLowPass[90] = 1415;
		imageLowPass[91] = 967;
		imageLowPass[92] = 507;
		imageLowPass[93] = 43;
		imageLowPass[94] = -415;
		imageLowPass[95] = -859;
		imageLowPass[96] = -1279;
		imageLowPass[97] = -1667;
		imageLowPass[98] = -2017;
		imageLowPass[99] = -2321;
		imageLowPass[100] = -2574;
		imageLowPass[101] = -2771;
		imageLowPass[102] = -2910;
		imageLowPass[103] = -2989;
		imageLowPass[104] = -3006;
		imageLowPass[105] = -2962;
		imageLowPass[106] = -2860;
		imageLowPass[107] = -2701;
		imageLowPass[108] = -2490;
		imageLowPass[109] = -2232;
		imageLowPass[110] = -1933;
		imageLowPass[111] = -1599;
		imageLowPass[112] = -1237;
		imageLowPass[113] = -856;
		imageLowPass[114] = -463;
		imageLowPass[115] = -66;
		imageLowPass[116] = 326;
		imageLowPass[117] = 706;
		imageLowPass[118] = 1067;
		imageLowPass[119] = 1402;
		imageLowPass[120] = 1703;
		imageLowPass[121] = 1966;
		imageLowPass[122] = 2268;
		imageLowPass[123] = 2686;
		imageLowPass[124] = 3125;
		imageLowPass[125] = 3496;
		imageLowPass[126] = 3791;
		// Index 127 is SAMPLE_SIZE minus one, the last slot; a larger SAMPLE_SIZE would leave the
		// new tail entries at zero.
		imageLowPass[127] = 4005;
	}

	/**
	 * Expected output of Filter_HighPass; it follows the same layout as imageLowPass, with indices
	 * 0 to 23 left at zero.
	 */
	static short[] imageHighPass = new short[SAMPLE_SIZE];
	static
	{
		imageHighPass[24] = 16186;
		imageHighPass[25] = -553;
		imageHighPass[26] = -860;
		imageHighPass[27] = -1145;
		imageHighPass[28] = -1403;
		imageHighPass[29] = -1629;
		imageHighPass[30] = -1819;
		imageHighPass[31] = -1970;
		imageHighPass[32] = -2079;
		imageHighPass[33] = -2145;
		imageHighPass[34] = -2166;
		imageHighPass[35] = -2144;
		imageHighPass[36] = -2079;
		imageHighPass[37] = -1973;
		imageHighPass[38] = -1828;
		imageHighPass[39] = -1649;
		imageHighPass[40] = -1439;
		imageHighPass[41] = -1204;
		imageHighPass[42] = -947;
		imageHighPass[43] = -675;
		imageHighPass[44] = -393;
		imageHighPass[45] = -107;
		imageHighPass[46] = 176;
		imageHighPass[47] = 453;
		imageHighPass[48] = 716;
		imageHighPass[49] = 961;
		imageHighPass[50] = 1184;
		imageHighPass[51] = 1380;
		imageHighPass[52] = 1545;
		imageHighPass[53] = 1676;
		imageHighPass[54] = 1772;
		imageHighPass[55] = 1831;
		imageHighPass[56] = 1853;
		imageHighPass[57] = 1837;
		imageHighPass[58] = 1784;
		imageHighPass[59] = 1695;
		imageHighPass[60] = 1574;
		imageHighPass[61] = 1424;
		imageHighPass[62] = 1246;
		imageHighPass[63] = 1046;
		imageHighPass[64] = 828;
		imageHighPass[65] = 596;
		imageHighPass[66] = 355;
		imageHighPass[67] = 111;
		imageHighPass[68] = -131;
		imageHighPass[69] = -368;
		imageHighPass[70] = -594;
		imageHighPass[71] = -805;
		imageHighPass[72] = -997;
		imageHighPass[73] = 15019;
		imageHighPass[74] = -1864;
		imageHighPass[75] = -2285;
		imageHighPass[76] = -2655;
		imageHighPass[77] = -2966;
		imageHighPass[78] = -3213;
		imageHighPass[79] = -3391;
		imageHighPass[80] = -3499;
		imageHighPass[81] = -3535;
		imageHighPass[82] = -3500;
		imageHighPass[83] = -3394;
		imageHighPass[84] = -3222;
		imageHighPass[85] = -2987;
		imageHighPass[86] = -2695;
		imageHighPass[87] = -2353;
		imageHighPass[88] = -1969;
		imageHighPass[89] = -1550;
		imageHighPass[90] = -1107;
		imageHighPass[91] = -647;
		imageHighPass[92] = -180;
		imageHighPass[93] = 282;
		imageHighPass[94] = 734;
		imageHighPass[95] = 1164;
		imageHighPass[96] = 1565;
		imageHighPass[97] = 1928;
		imageHighPass[98] = 2248;
		imageHighPass[99] = 2518;
		imageHighPass[100] = 2733;
		imageHighPass[101] = 2891;
		imageHighPass[102] = 2988;
		imageHighPass[103] = 3023;
		imageHighPass[104] = 2997;
		imageHighPass[105] = 2912;
		imageHighPass[106] = 2768;
		imageHighPass[107] = 2572;
		imageHighPass[108] = 2326;
		imageHighPass[109] = 2037;
		imageHighPass[110] = 1711;
		imageHighPass[111] = 1355;
		imageHighPass[112] = 977;
		imageHighPass[113] = 584;
		imageHighPass[114] = 186;
		imageHighPass[115] = -210;
		imageHighPass[116] = -597;
		imageHighPass[117] = -966;
		imageHighPass[118] = -1311;
		imageHighPass[119] = -1625;
		imageHighPass[120] = -1901;
		imageHighPass[121] = -2135;
		imageHighPass[122] = 13862;
		imageHighPass[123] = -3016;
		imageHighPass[124] = -3409;
		imageHighPass[125] = -3729;
		imageHighPass[126] = -3969;
		imageHighPass[127] = -4126;
	}

	/**
	 * Expected output of Filter_BandPass, filled from index 24 to 127 like the other tables.
	 */
	static short[] imageBandPass = new short[SAMPLE_SIZE];
	static
	{
		imageBandPass[24] = 116;
		imageBandPass[25] = 227;
		imageBandPass[26] = 217;
		imageBandPass[27] = 203;
		imageBandPass[28] = 184;
		imageBandPass[29] = 163;
		imageBandPass[30] = 138;
		imageBandPass[31] = 111;
		imageBandPass[32] = 82;
		imageBandPass[33] = 52;
		imageBandPass[34] = 21;
		imageBandPass[35] = -8;
		imageBandPass[36] = -39;
		imageBandPass[37] = -68;
		imageBandPass[38] = -95;
		imageBandPass[39] = -120;
		imageBandPass[40] = -142;
		imageBandPass[41] = -160;
		imageBandPass[42] = -176;
		imageBandPass[43] = -187;
		imageBandPass[44] = -195;
		imageBandPass[45] = -199;
		imageBandPass[46] = -198;
		imageBandPass[47] = -194;
		imageBandPass[48] = -185;
		imageBandPass[49] = -173;
		imageBandPass[50] = -158;
		imageBandPass[51] = -140;
		imageBandPass[52] = -119;
		imageBandPass[53] = -96;
		imageBandPass[54] = -71;
		imageBandPass[55] = -46;
		imageBandPass[56] = -19;
		imageBandPass[57] = 6;
		imageBandPass[58] = 32;
		imageBandPass[59] = 57;
		imageBandPass[60] = 80;
		imageBandPass[61] = 101;
		imageBandPass[62] = 121;
		imageBandPass[63] = 137;
		imageBandPass[64] = 150;
		imageBandPass[65] = 160;
		imageBandPass[66] = 167;
		imageBandPass[67] = 171;
		imageBandPass[68] = 170;
		imageBandPass[69] = 167;
		imageBandPass[70] = 160;
		imageBandPass[71] = 150;
		imageBandPass[72] = 137;
		imageBandPass[73] = 237;
		imageBandPass[74] = 331;
		imageBandPass[75] = 301;
		imageBandPass[76] = 266;
		imageBandPass[77] = 226;
		imageBandPass[78] = 182;
		imageBandPass[79] = 135;
		imageBandPass[80] = 86;
		imageBandPass[81] = 35;
		imageBandPass[82] = -14;
		imageBandPass[83] = -63;
		imageBandPass[84] = -110;
		imageBandPass[85] = -155;
		imageBandPass[86] = -195;
		imageBandPass[87] = -231;
		imageBandPass[88] = -262;
		imageBandPass[89] = -287;
		imageBandPass[90] = -306;
		imageBandPass[91] = -319;
		imageBandPass[92] = -325;
		imageBandPass[93] = -324;
		imageBandPass[94] = -317;
		imageBandPass[95] = -303;
		imageBandPass[96] = -284;
		imageBandPass[97] = -259;
		imageBandPass[98] = -229;
		imageBandPass[99] = -195;
		imageBandPass[100] = -157;
		imageBandPass[101] = -117;
		imageBandPass[102] = -75;
		imageBandPass[103] = -33;
		imageBandPass[104] = 9;
		imageBandPass[105] = 52;
		imageBandPass[106] = 92;
		imageBandPass[107] = 130;
		imageBandPass[108] = 165;
		imageBandPass[109] = 196;
		imageBandPass[110] = 223;
		imageBandPass[111] = 245;
		imageBandPass[112] = 262;
		imageBandPass[113] = 273;
		imageBandPass[114] = 278;
		imageBandPass[115] = 278;
		imageBandPass[116] = 272;
		imageBandPass[117] = 261;
		imageBandPass[118] = 245;
		imageBandPass[119] = 224;
		imageBandPass[120] = 199;
		imageBandPass[121] = 170;
		imageBandPass[122] = 254;
		imageBandPass[123] = 331;
		imageBandPass[124] = 285;
		imageBandPass[125] = 234;
		imageBandPass[126] = 179;
		imageBandPass[127] = 121;
	}

	/**
	 * Expected output of Filter_BandStop, filled from index 24 to 127 like the other tables.
	 */
	static short[] imageBandStop = new short[SAMPLE_SIZE];
	static
	{
		imageBandStop[24] = 16268;
		imageBandStop[25] = -226;
		imageBandStop[26] = -216;
		imageBandStop[27] = -202;
		imageBandStop[28] = -183;
		imageBandStop[29] = -162;
		imageBandStop[30] = -137;
		imageBandStop[31] = -110;
		imageBandStop[32] = -81;
		imageBandStop[33] = -51;
		imageBandStop[34] = -20;
		imageBandStop[35] = 9;
		imageBandStop[36] = 40;
		imageBandStop[37] = 69;
		imageBandStop[38] = 96;
		imageBandStop[39] = 121;
		imageBandStop[40] = 143;
		imageBandStop[41] = 161;
		imageBandStop[42] = 177;
		imageBandStop[43] = 188;
		imageBandStop[44] = 196;
		imageBandStop[45] = 200;
		imageBandStop[46] = 199;
		imageBandStop[47] = 195;
		imageBandStop[48] = 186;
		imageBandStop[49] = 174;
		imageBandStop[50] = 159;
		imageBandStop[51] = 141;
		imageBandStop[52] = 120;
		imageBandStop[53] = 97;
		imageBandStop[54] = 72;
		imageBandStop[55] = 47;
		imageBandStop[56] = 20;
		imageBandStop[57] = -5;
		imageBandStop[58] = -31;
		imageBandStop[59] = -56;
		imageBandStop[60] = -79;
		imageBandStop[61] = -100;
		imageBandStop[62] = -120;
		imageBandStop[63] = -136;
		imageBandStop[64] = -149;
		imageBandStop[65] = -159;
		imageBandStop[66] = -166;
		imageBandStop[67] = -170;
		imageBandStop[68] = -169;
		imageBandStop[69] = -166;
		imageBandStop[70] = -159;
		imageBandStop[71] = -149;
		imageBandStop[72] = -136;
		imageBandStop[73] = 16147;
		imageBandStop[74] = -330;
		imageBandStop[75] = -300;
		imageBandStop[76] = -265;
		imageBandStop[77] = -225;
		imageBandStop[78] = -181;
		imageBandStop[79] = -134;
		imageBandStop[80] = -85;
		imageBandStop[81] = -34;
		imageBandStop[82] = 15;
		imageBandStop[83] = 64;
		imageBandStop[84] = 111;
		imageBandStop[85] = 156;
		imageBandStop[86] = 196;
		imageBandStop[87] = 232;
		imageBandStop[88] = 263;
		imageBandStop[89] = 288;
		imageBandStop[90] = 307;
		imageBandStop[91] = 320;
		imageBandStop[92] = 326;
		imageBandStop[93] = 325;
		imageBandStop[94] = 318;
		imageBandStop[95] = 304;
		imageBandStop[96] = 285;
		imageBandStop[97] = 260;
		imageBandStop[98] = 230;
		imageBandStop[99] = 196;
		imageBandStop[100] = 158;
		imageBandStop[101] = 118;
		imageBandStop[102] = 76;
		imageBandStop[103] = 34;
		imageBandStop[104] = -8;
		imageBandStop[105] = -51;
		imageBandStop[106] = -91;
		imageBandStop[107] = -129;
		imageBandStop[108] = -164;
		imageBandStop[109] = -195;
		imageBandStop[110] = -222;
		imageBandStop[111] = -244;
		imageBandStop[112] = -261;
		imageBandStop[113] = -272;
		imageBandStop[114] = -277;
		imageBandStop[115] = -277;
		imageBandStop[116] = -271;
		imageBandStop[117] = -260;
		imageBandStop[118] = -244;
		imageBandStop[119] = -223;
		imageBandStop[120] = -198;
		imageBandStop[121] = -169;
		imageBandStop[122] = 16130;
		imageBandStop[123] = -330;
		imageBandStop[124] = -284;
		imageBandStop[125] = -233;
		imageBandStop[126] = -178;
		imageBandStop[127] = -120;
	}

	/**
	 * Expected output of Filter_PeakingEQ; unlike the other tables it also depends on the gain set
	 * in setupFilter.
	 */
	static short[] imagePeakingEQ = new short[SAMPLE_SIZE];
	static
	{
		imagePeakingEQ[24] = 16518;
		imagePeakingEQ[25] = 264;
		imagePeakingEQ[26] = 254;
		imagePeakingEQ[27] = 238;
		imagePeakingEQ[28] = 218;
		imagePeakingEQ[29] = 194;
		imagePeakingEQ[30] = 166;
		imagePeakingEQ[31] = 135;
		imagePeakingEQ[32] = 102;
		imagePeakingEQ[33] = 67;
		imagePeakingEQ[34] = 30;
		imagePeakingEQ[35] = -5;
		imagePeakingEQ[36] = -41;
		imagePeakingEQ[37] = -77;
		imagePeakingEQ[38] = -110;
		imagePeakingEQ[39] = -140;
		imagePeakingEQ[40] = -168;
		imagePeakingEQ[41] = -192;
		imagePeakingEQ[42] = -212;
		imagePeakingEQ[43] = -227;
		imagePeakingEQ[44] = -238;
		imagePeakingEQ[45] = -244;
		imagePeakingEQ[46] = -245;
		imagePeakingEQ[47] = -240;
		imagePeakingEQ[48] = -231;
		imagePeakingEQ[49] = -218;
		imagePeakingEQ[50] = -200;
		imagePeakingEQ[51] = -178;
		imagePeakingEQ[52] = -153;
		imagePeakingEQ[53] = -124;
		imagePeakingEQ[54] = -94;
		imagePeakingEQ[55] = -62;
		imagePeakingEQ[56] = -29;
		imagePeakingEQ[57] = 4;
		imagePeakingEQ[58] = 37;
		imagePeakingEQ[59] = 69;
		imagePeakingEQ[60] = 99;
		imagePeakingEQ[61] = 128;
		imagePeakingEQ[62] = 153;
		imagePeakingEQ[63] = 175;
		imagePeakingEQ[64] = 194;
		imagePeakingEQ[65] = 208;
		imagePeakingEQ[66] = 218;
		imagePeakingEQ[67] = 223;
		imagePeakingEQ[68] = 224;
		imagePeakingEQ[69] = 221;
		imagePeakingEQ[70] = 213;
		imagePeakingEQ[71] = 201;
		imagePeakingEQ[72] = 184;
		imagePeakingEQ[73] = 16682;
		imagePeakingEQ[74] = 406;
		imagePeakingEQ[75] = 370;
		imagePeakingEQ[76] = 327;
		imagePeakingEQ[77] = 278;
		imagePeakingEQ[78] = 223;
		imagePeakingEQ[79] = 165;
		imagePeakingEQ[80] = 104;
		imagePeakingEQ[81] = 41;
		imagePeakingEQ[82] = -22;
		imagePeakingEQ[83] = -84;
		imagePeakingEQ[84] = -144;
		imagePeakingEQ[85] = -200;
		imagePeakingEQ[86] = -252;
		imagePeakingEQ[87] = -299;
		imagePeakingEQ[88] = -339;
		imagePeakingEQ[89] = -372;
		imagePeakingEQ[90] = -397;
		imagePeakingEQ[91] = -414;
		imagePeakingEQ[92] = -422;
		imagePeakingEQ[93] = -422;
		imagePeakingEQ[94] = -413;
		imagePeakingEQ[95] = -396;
		imagePeakingEQ[96] = -371;
		imagePeakingEQ[97] = -339;
		imagePeakingEQ[98] = -300;
		imagePeakingEQ[99] = -255;
		imagePeakingEQ[100] = -206;
		imagePeakingEQ[101] = -153;
		imagePeakingEQ[102] = -97;
		imagePeakingEQ[103] = -40;
		imagePeakingEQ[104] = 17;
		imagePeakingEQ[105] = 74;
		imagePeakingEQ[106] = 129;
		imagePeakingEQ[107] = 181;
		imagePeakingEQ[108] = 229;
		imagePeakingEQ[109] = 272;
		imagePeakingEQ[110] = 309;
		imagePeakingEQ[111] = 339;
		imagePeakingEQ[112] = 363;
		imagePeakingEQ[113] = 378;
		imagePeakingEQ[114] = 386;
		imagePeakingEQ[115] = 387;
		imagePeakingEQ[116] = 379;
		imagePeakingEQ[117] = 364;
		imagePeakingEQ[118] = 342;
		imagePeakingEQ[119] = 312;
		imagePeakingEQ[120] = 277;
		imagePeakingEQ[121] = 237;
		imagePeakingEQ[122] = 16710;
		imagePeakingEQ[123] = 407;
		imagePeakingEQ[124] = 346;
		imagePeakingEQ[125] = 278;
		imagePeakingEQ[126] = 206;
		imagePeakingEQ[127] = 130;
	}

	/**
	 * Replaced in setUp before each test and passed to every oscillator, filter and checker that
	 * check builds, so all units of one test share one context.
	 */
	SynthContext context;

	@Override
	protected void setUp() throws Exception
	{
		// A new context per test keeps units from one test out of the next.
		context = new SynthContext();
		context.initialize();
		// Started here so that the units check constructs and starts are built against a running
		// context.
		context.start(4);
	}

	@Override
	protected void tearDown() throws Exception
	{
		// JUnit 3 runs tearDown even when the test method throws, so the context is stopped after
		// failed comparisons too.
		context.stop();
	}

	/**
	 * Each test passes two fresh instances of the same filter class and the matching non-null
	 * table, so check takes the comparison path and the second instance goes unused.
	 */
	public void testLowPass()
	{
		check(new Filter_LowPass(context), new Filter_LowPass(context), imageLowPass);
	}

	public void testHighPass()
	{
		check(new Filter_HighPass(context), new Filter_HighPass(context), imageHighPass);
	}

	public void testBandPass()
	{
		check(new Filter_BandPass(context), new Filter_BandPass(context), imageBandPass);
	}

	public void testBandStop()
	{
		check(new Filter_BandStop(context), new Filter_BandStop(context), imageBandStop);
	}

	public void testPeakingEQ()
	{
		check(new Filter_PeakingEQ(context), new Filter_PeakingEQ(context), imagePeakingEQ);
	}

	/**
	 * filter is the unit under test; filter2 is touched only when image is null, to produce a
	 * reference; image is the expected output or null to record one.
	 */
	private void check(TunableFilter filter, TunableFilter filter2, short[] image)
	{
		// Build test signal.
		ImpulseOscillator osc = new ImpulseOscillator(context);
		// Together with amplitude, this shapes the input that every stored image was made from.
		osc.frequency.set(OSC_FREQ);
		// Part of the recorded setup; changing the amplitude changes every expected value.
		osc.amplitude.set(0.5);
		// The oscillator is started before any filter so its signal is already running when a
		// filter is started.
		osc.start();
		
		// Applies the same frequency, Q and, for the peaking filter, gain that the stored tables
		// assume.
		setupFilter(filter);

		// Connected before the record branch, so in record mode the oscillator feeds both filter
		// and filter2 at once.
		osc.output.connect(filter.input);

		// One checker serves both the optional recording and the comparison.
		SignalChecker checker = new SignalChecker(context);

		// If no data then record the output from a new filter
		// that was set up in the same way.
		final boolean RECORD = (image == null);
		// Held in a final local so the choice is made once, from the image argument as passed in.
		if( RECORD )
		{
			// filter2 gets the identical configuration so its recording stands for what filter
			// should produce.
			setupFilter(filter2);

			// Both filters read the same oscillator output, so their inputs match sample for
			// sample.
			osc.output.connect(filter2.input);

			// Resets the oscillator to phase zero just before recording, so the recording starts
			// from a known point in the oscillator's cycle.
			osc.phase.set(0.0);

			// Only the local parameter is reassigned, so the caller's argument stays null while
			// this method goes on to compare against the fresh recording.
			image = new short[SAMPLE_SIZE];
			// filter2 is started only in record mode; on the normal path it is built but never
			// started or connected.
			filter2.start();
			// Record output to image.
			checker.record(filter2.output, image);
			// The recorded array is handed to dumpSource and then reused below as the expected
			// image for filter.
			checker.dumpSource(image);
		}

		// Start the filter under test.
		filter.start();

		// Resetting phase right after filter.start() puts the oscillator at phase zero for the
		// compared run, matching the reset made before recording.
		osc.phase.set(0.0);

		// Check filter output against saved output.
		checker.compare(filter.output, image);
	}

	/**
	 * Shared by both filters in check so that a recorded image and the filter under test are
	 * configured identically; any value changed here must be matched by new tables.
	 */
	private void setupFilter(TunableFilter filter)
	{
		// FILTER_FREQ and FILTER_Q are written to every filter type, so all five tables depend on
		// them.
		filter.frequency.set(FILTER_FREQ);
		filter.Q.set(FILTER_Q);
		
		// Only the peaking filter gets an extra setting; the other four classes are left with just
		// frequency and Q.
		if( filter instanceof Filter_PeakingEQ )
		{
			// The cast is safe here because the instanceof check has just passed.
			Filter_PeakingEQ filterEQ =  (Filter_PeakingEQ) filter;
			// Set a non-zero gain.
			filterEQ.gain.set(3.0);
		}
	}

}
