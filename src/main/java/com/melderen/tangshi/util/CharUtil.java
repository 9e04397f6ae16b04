/*
 * Classifies one char as punctuation for this app. Parentheses, ASCII digits, all ASCII letters
 * and the space return true through explicit checks. Every other char is decided by its Unicode
 * block, so plain ASCII marks such as ',' or '.' return false.
 */
package com.melderen.tangshi.util;

public class CharUtil {
	//判断是否是中文标点符号
	public static boolean isChinesePunctuation(char c) {
		// These explicit checks run first; for example '7' or 'q' returns true here before any
		// block lookup.
		if ('('==c)
			return true;
		if (')'==c)
			return true;
		if ('0'==c)
			return true;
		if ('1'==c)
			return true;
		if ('2'==c)
			return true;
		if ('3'==c)
			return true;
		if ('4'==c)
			return true;
		if ('5'==c)
			return true;
		if ('6'==c)
			return true;
		if ('7'==c)
			return true;
		if ('8'==c)
			return true;
		if ('9'==c)
			return true;
		if ('a'==c)
			return true;
		if ('b'==c)
			return true;
		if ('c'==c)
			return true;
		if ('d'==c)
			return true;
		if ('e'==c)
			return true;
		if ('f'==c)
			return true;
		if ('g'==c)
			return true;
		if ('h'==c)
			return true;
		if ('i'==c)
			return true;
		if ('j'==c)
			return true;
		if ('k'==c)
			return true;
		if ('m'==c)
			return true;
		if ('n'==c)
			return true;
		if ('l'==c)
			return true;
		if ('o'==c)
			return true;
		if ('p'==c)
			return true;
		if ('q'==c)
			return true;
		if ('r'==c)
			return true;
		if ('s'==c)
			return true;
		if ('t'==c)
			return true;
		if ('u'==c)
			return true;
		if ('v'==c)
			return true;
		if ('w'==c)
			return true;
		if ('x'==c)
			return true;
		if ('y'==c)
			return true;
		if ('z'==c)
			return true;
		if ('A'==c)
			return true;
		if ('B'==c)
			return true;
		if ('C'==c)
			return true;
		if ('D'==c)
			return true;
		if ('E'==c)
			return true;
		if ('F'==c)
			return true;
		if ('G'==c)
			return true;
		if ('H'==c)
			return true;
		if ('I'==c)
			return true;
		if ('J'==c)
			return true;
		if ('K'==c)
			return true;
		if ('L'==c)
			return true;
		if ('M'==c)
			return true;
		if ('N'==c)
			return true;
		if ('O'==c)
			return true;
		if ('P'==c)
			return true;
		if ('Q'==c)
			return true;
		if ('R'==c)
			return true;
		if ('S'==c)
			return true;
		if ('T'==c)
			return true;
		if ('U'==c)
			return true;
		if ('V'==c)
			return true;
		if ('W'==c)
			return true;
		if ('X'==c)
			return true;
		if ('Y'==c)
			return true;
		if ('Z'==c)
			return true;
		if (' '==c)
			return true;
		// Whole blocks count as punctuation. '，' (U+FF0C) is in HALFWIDTH_AND_FULLWIDTH_FORMS and
		// '。' (U+3002) is in CJK_SYMBOLS_AND_PUNCTUATION, so both return true. A Han character
		// such as '诗' is in CJK_UNIFIED_IDEOGRAPHS and falls through to false. Fullwidth letters
		// and digits sit in the fullwidth block, so they also return true.
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		if (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS) {
			return true;
		}
		return false;
	}
}
