/*
 * Checks how OfficialGameService counts bets, and how the betting templates build the strings it
 * counts. Each play config is lenient JSON that Gson reads into an OfficialPlayConfig. resolve
 * wraps a bet string in an OfficialBetContent and lets the shared service fill in its count and
 * positions; count keeps only the count. The template tests pick numbers in NumRowView rows and
 * send the resulting strings through the same resolver, so templates and counting rules must agree
 * on the row and number separators. The last test checks the zodiac lookup of LhcUtil.
 */
package com.tencent.game.cp;

import com.google.gson.Gson;
import com.tencent.game.cp.official.NumRowView;
import com.tencent.game.cp.official.TplHeZhi1;
import com.tencent.game.cp.official.TplNum1;
import com.tencent.game.cp.official.TplNum5;
import com.tencent.game.cp.official.TplNum7;
import com.tencent.game.entity.cp.GameOfficialConfig.OfficialPlayConfig;
import com.tencent.game.entity.cp.OfficialBetContent;
import com.tencent.game.exception.BetException;
import com.tencent.game.service.cp.OfficialGameService;
import com.tencent.game.util.LhcUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** How OfficialGameService counts the official plays, and what the templates hand it. */
@RunWith(RobolectricTestRunner.class)
public class OfficialRulesTest {
    /**
     * Five position names. A name's index in this list is the position number that R6 reports, so
     * 万位 is 0 and 百位 is 2.
     */
    static final String POS = "[\"万位\",\"千位\",\"百位\",\"十位\",\"个位\"]";
    /**
     * Five rows, one per n part of the format split by |, each with numbers 0 to 9, counted by R1
     * taking one number from each row.
     */
    static final String WXFS = "{tpl:'num1',format:'n|n|n|n|n',sub:[" + POS + ",[0,9]],algorithm:['R1',1]}";
    /**
     * Same positions and range as WXFS but a single-part format, counted by R6.
     */
    static final String DWD = "{tpl:'num1',format:'n',sub:[" + POS + ",[0,9]],algorithm:['R6']}";
    /**
     * One service instance serves every test, and the tests read its results from the content
     * object they pass in.
     */
    static final OfficialGameService S = OfficialGameService.getInstance();

    /**
     * Gson's fromJson on a string reads leniently, which accepts the single-quoted strings and
     * unquoted keys the constants use.
     */
    static OfficialPlayConfig conf(String json) {
        return new Gson().fromJson(json, OfficialPlayConfig.class);
    }

    /**
     * numberLen is the digit width of one number: 1 for 0..9 games, 2 for games written as 01..11.
     */
    static OfficialBetContent resolve(String config, String betInfo, int numberLen) throws BetException {
        OfficialBetContent ol = new OfficialBetContent(betInfo);
        S.algorithmResolve(ol, conf(config), numberLen);
        return ol;
    }

    /**
     * Resolves a bet of one-digit numbers and keeps only the count, dropping the position and text
     * fields the resolver also sets.
     */
    static int count(String config, String betInfo) throws BetException {
        return resolve(config, betInfo, 1).totalNums;
    }

    /**
     * Builds a config with the single-part format and the 0..9 range that differs only in its
     * algorithm array, so one bet string can be read by each counting rule.
     */
    static String alg(String algorithm) {
        return "{tpl:'num1',format:'n',sub:[" + POS + ",[0,9]],algorithm:" + algorithm + "}";
    }

    @Test
    public void eachAlgorithmCountsItsPlay() throws BetException {
        // R1: product of C(row, n); an empty row makes no bet
        assertEquals(6, count(WXFS, "1,2|3|4|5|6,7,8"));
        // The first bet above counts 2·1·1·1·3 = 6, one number from each row. Here the second row
        // is empty, C(0,1) = 0, and the whole product drops to 0. R2 below gives 2·1 = 2 times its
        // 2 rows, so 4.
        assertEquals(0, count(WXFS, "1,2||4|5|6"));
        // R2: R1 times the parts
        assertEquals(4, count(alg("['R2',1]"), "1,2|3"));
        // R3: one group C(k,n); two groups without a number used twice; three groups are not counted
        assertEquals(6, count(alg("['R3',2]"), "1,2,3,4"));
        // C(4,2) = 6 above. Here, pairing one number from {1,2} with one from {2,3} gives 1-2, 1-3
        // and 2-3; 2-2 is left out, so 3.
        assertEquals(3, count(alg("['R3',1,1]"), "1,2|2,3"));
        // Three single groups get no count at all, even though 1, 2 and 3 share no number.
        assertEquals(0, count(alg("['R3',1,1]"), "1|2|3"));
        // R4: ordered tuples per sum (0+0+3 ... 9+9+9), "C" counts sets and leaves out triples
        assertEquals(11, count(alg("['R4',3,0,9]"), "3,27"));
        // Sums 3 and 27 above: ten ordered triples of 0..9 add to 3, and only 9,9,9 adds to 27, so
        // 11. With C, the sets for 3 are {0,0,3}, {0,1,2} and {1,1,1}; leaving out the triple
        // leaves 2.
        assertEquals(2, count(alg("['R4',3,0,9,'C']"), "3"));
        // R5, R8, R9
        assertEquals(12, count(alg("['R5']"), "1,2,3,4"));
        // Four single numbers taken two at a time give C(4,2) = 6. R5 above gives 12 from the same
        // four numbers.
        assertEquals(6, count(alg("['R8',2]"), "1|2|3|4"));
        // 1-2, 1-3 and 2-3 count, but 2-2 does not; below, 1 against 1 gives 0.
        assertEquals(3, count(alg("['R9']"), "1,2|2,3"));
        assertEquals(0, count(alg("['R9']"), "1|1"));
        // R6: one bet a number, the rows picked become the positions
        OfficialBetContent dwd = resolve(DWD, "1,2||3||", 1);
        assertEquals(3, dwd.totalNums);
        // Only rows with numbers become positions, each named by its index in POS.
        assertEquals("0,2", dwd.poschoose);
        assertEquals("万位,百位", dwd.poschooseName);
        // Empty rows are dropped from betInfo, leaving only the picked rows' numbers.
        assertEquals("1,2|3", dwd.betInfo);
        // R7: n of the picked rows, k numbers each
        assertEquals(11, count(alg("['R7',2,1]"), "1,2|3,4,5|6||"));
        // Above, three rows hold numbers, of sizes 2, 3 and 1. Taking two of those rows with one
        // number each gives 2·3 + 2·1 + 3·1 = 11. Here four rows are asked for but only three were
        // picked, so 0.
        assertEquals(0, count(alg("['R7',4,1]"), "1,2|3,4,5|6||"));
        // R11: one order a value, each with its own odds
        OfficialBetContent hz = resolve(alg("['R11']"), "3,4,5", 1);
        assertEquals(3, hz.totalNums);
        // R11 sets isIncludeDraw on the content it resolves.
        assertTrue(hz.isIncludeDraw);
    }

    @Test
    public void singleEntriesPositionsAndUnknownPlays() throws BetException {
        // 单式: two-digit numbers in range, pairs with a repeat or seen before dropped, a tail too short dropped
        OfficialBetContent ds = resolve("{tpl:'danshi1',format:'m,m',sub:[[\"选号\"],[1,11]],algorithm:[2]}",
                "01 02,03 04;01 02;05 05;12 06", 2);
        // With numberLen 2 the string is read as two-digit numbers paired as the algorithm's 2
        // asks. 01 02 and 03 04 stay. The second 01 02 was seen before, 05 05 repeats a number,
        // and 12 is above the range's top of 11.
        assertEquals("01,02|03,04", ds.betInfo);
        // Two entries survive. The next call also gives 2, because the lone final 0 cannot form a
        // whole number and is dropped, keeping the two pairs before it.
        assertEquals(2, ds.totalNums);
        // a stray last digit leaves the whole numbers before it
        assertEquals(2, resolve("{tpl:'danshi1',format:'m,m',sub:[[\"选号\"],[1,11]],algorithm:[2]}", "01 02 03 04 0", 2).totalNums);
        // chosen positions multiply the count by C(positions, posLen); none chosen gives none
        OfficialBetContent pos = new OfficialBetContent("3");
        pos.poschoose = "0,2,4";
        pos.posLen = 2;
        S.algorithmResolve(pos, conf(alg("['R4',2,0,9]")), 1);
        assertEquals(12, pos.totalNums);
        pos = new OfficialBetContent("3");
        // An empty position list gives C(0,2) = 0, so no bet, whatever the numbers.
        pos.poschoose = "";
        pos.posLen = 2;
        S.algorithmResolve(pos, conf(alg("['R4',2,0,9]")), 1);
        assertEquals(0, pos.totalNums);
        // An algorithm code the service does not know makes it throw BetException instead of
        // returning a count.
        try {
            count(alg("['R99']"), "1");
            fail("no such algorithm");
        } catch (BetException expected) {
        }
    }

    @Test
    public void templatesHandBackThePickAndTakeTheRandomOne() throws BetException {
        // The Robolectric application context lets the template views be built and driven in a JVM
        // test.
        TplNum1 tpl = new TplNum1(RuntimeEnvironment.getApplication());
        tpl.init(conf(WXFS), 1, "");
        // One NumRowView child per name in POS.
        assertEquals(5, tpl.getChildCount());
        NumRowView first = (NumRowView) tpl.getChildAt(0);
        first.selectNum("1");
        first.selectNum("2");
        ((NumRowView) tpl.getChildAt(4)).selectNum("9");
        // Rows are joined by | and a row's numbers by a comma; rows 1 to 3 stay empty here.
        assertEquals("1,2||||9", tpl.getBetContent().betInfo);
        // The resolver counts this as no bet, because R1 needs every row filled.
        assertEquals(0, count(WXFS, tpl.getBetContent().betInfo));
        tpl.clearBetContent();
        // Clearing keeps one empty slot per row: four separators for five rows.
        assertEquals("||||", tpl.getBetContent().betInfo);
        // a random pick fills one valid bet, in the rows its positions name
        for (String config : Arrays.asList(WXFS, DWD)) {
            for (int i = 0; i < 10; i++) {
                tpl.init(conf(config), 1, "");
                OfficialBetContent random = S.makeRandomBetContent(conf(config), 1);
                tpl.setBetContent(random, conf(config).format);
                // Whatever the random pick is, the string the template gives back must count as
                // exactly one bet. For R6 the positions must also match those of the random pick.
                OfficialBetContent picked = resolve(config, tpl.getBetContent().betInfo, 1);
                assertEquals(config, 1, picked.totalNums);
                if (random.poschoose != null) assertEquals(random.poschoose, picked.poschoose);
            }
        }
        // two-digit games show 01..11
        tpl.init(conf("{tpl:'num1',format:'n',sub:[[\"选号\"],[1,11]],algorithm:['R8',2]}"), 2, "");
        // With numberLen 2, numbers are written with two digits, so the range 1..11 starts at 01.
        assertEquals("01", ((NumRowView) tpl.getChildAt(0)).rowInfo.numAry[0]);
        // 和值 reads its one row
        TplHeZhi1 sum = new TplHeZhi1(RuntimeEnvironment.getApplication());
        String hz = "{tpl:'hezhi1',format:'n',sub:[[\"和值\"],[0,27]],algorithm:['R4',3,0,9]}";
        sum.init(conf(hz), 1, "");
        ((NumRowView) sum.getChildAt(0)).selectNum("0");
        ((NumRowView) sum.getChildAt(0)).selectNum("27");
        // Sum 0 and sum 27 are each made by one ordered triple of 0..9 (0,0,0 and 9,9,9), so 2.
        assertEquals(2, count(hz, sum.getBetContent().betInfo));
        // 和值 in a 小 row and a 大 row (each row its own numbers): one list, one order a value
        TplNum7 two = new TplNum7(RuntimeEnvironment.getApplication());
        String hzdx = "{tpl:'num7',format:'n',sub:[[\"小\",\"大\"],[3,10],[11,18]],algorithm:['R11']}";
        two.init(conf(hzdx), 1, "");
        // The second row takes its own range from the third sub entry, so it starts at 11, not at
        // the first row's 3.
        assertEquals("11", ((NumRowView) two.getChildAt(1)).rowInfo.numAry[0]);
        ((NumRowView) two.getChildAt(0)).selectNum("4");
        ((NumRowView) two.getChildAt(1)).selectNum("17");
        // Picks from both rows join into one comma list, with no | between the rows.
        assertEquals("4,17", two.getBetContent().betInfo);
        // R11 counts one order for each of the two values.
        assertEquals(2, count(hzdx, two.getBetContent().betInfo));
        // 单选: a second number in a row takes the place of the first
        TplNum5 single = new TplNum5(RuntimeEnvironment.getApplication());
        single.init(conf("{tpl:'num5',format:'n|n',sub:[[\"万位\",\"千位\"],[0,9]],algorithm:['R1',1]}"), 1, "");
        ((NumRowView) single.getChildAt(0)).selectNum("1");
        ((NumRowView) single.getChildAt(0)).selectNum("2");
        // Only 2 is left in the first row, and the empty second row still keeps its separator.
        assertEquals("2|", single.getBetContent().betInfo);
    }

    @Test
    public void lhcZodiacFollowsTheLunarYearOfTheDraw() {
        // 2026 is the year of the horse from 17 Feb; ball 1 is the year's sign, then backwards
        assertEquals("马", new LhcUtil().getLhcZodiac("2026-12-14 21:30:00", "1"));
        assertEquals("蛇", new LhcUtil().getLhcZodiac("2026-12-14 21:30:00", "02"));
        // Balls twelve apart share a sign, so 13 matches 1. Ball 12 lands one sign after ball 1,
        // just as 02 lands one sign before it.
        assertEquals("马", new LhcUtil().getLhcZodiac("2026-12-14 21:30:00", "13"));
        assertEquals("羊", new LhcUtil().getLhcZodiac("2026-12-14 21:30:00", "12"));
        // A draw before the lunar new year still takes the previous lunar year's sign for ball 1.
        assertEquals("蛇", new LhcUtil().getLhcZodiac("2026-02-01 21:30:00", "1"));
        // A time that cannot be parsed yields - instead of a sign.
        assertEquals("-", new LhcUtil().getLhcZodiac("not a date", "1"));
    }
}
