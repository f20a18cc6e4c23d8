/*
 * Splits a character stream into tokens for the validation-rules grammar, one token per
 * getNextToken call. Each call first skips certain low characters. It then runs a trie of
 * string-literal matchers (jjMoveStringLiteralDfa0_0 through jjMoveStringLiteralDfa16_0) that
 * narrows a 64-bit mask of candidate token kinds one character at a time. When no literal can go
 * on, it hands the position over to an NFA (jjMoveNfa_0), which matches identifiers, quoted text,
 * bracketed text and skipped comment-like kinds. Both stages share jjmatchedKind and jjmatchedPos,
 * which always hold the longest match so far. getNextToken then backs the stream up to the end of
 * that match and builds the Token, or loops again for skip kinds.
 */
package it.melrevex.dsi.pear.core.parser.validationrules;

import it.melrevex.dsi.pear.core.parser.SimpleCharStream;
import it.melrevex.dsi.pear.core.parser.Token;
import it.melrevex.dsi.pear.core.parser.TokenMgrError;

/**
 * Extends the ValidationRulesConstants interface so its kind constants are in scope; one instance
 * owns one SimpleCharStream, and its fields carry the matching state between calls, so it must not
 * be shared across threads.
 */
public class ValidationRulesTokenManager implements ValidationRulesConstants
{
  public  java.io.PrintStream debugStream = System.out;
  public  void setDebugStream(java.io.PrintStream ds) { debugStream = ds; }
/**
 * Called when the literal matchers stop after reading pos+1 characters, with active0 holding the
 * literal kinds still possible. It picks the NFA state that continues the prefix already read.
 * Where that prefix could also be an identifier it records kind 35 at pos as a fallback. It
 * returns -1 when the NFA should not continue at all.
 */
private final int jjStopStringLiteralDfa_0(int pos, long active0)
{
   switch (pos)
   {
      // At position 0 only one character has been read, so jjmatchedPos stays at its reset value 0
      // and only the fallback kind is set.
      case 0:
         // Bit 31 is the candidate started by character 75 in jjMoveStringLiteralDfa0_0; state 4
         // is the head of an NFA chain (4→3→2→1→0) that can still reach kind 33.
         if ((active0 & 0x80000000L) != 0L)
         {
            jjmatchedKind = 35;
            return 4;
         }
         if ((active0 & 0x4000000L) != 0L)
         {
            jjmatchedKind = 35;
            return 48;
         }
         if ((active0 & 0x2800L) != 0L)
         {
            jjmatchedKind = 35;
            return 52;
         }
         // Bit 52 returns state 81 without a fallback kind, because kind 52 is already recorded by
         // jjStartNfaWithStates_0 before the NFA starts there.
         if ((active0 & 0x10000000000000L) != 0L)
            return 81;
         if ((active0 & 0x110000000L) != 0L)
         {
            jjmatchedKind = 35;
            return 10;
         }
         if ((active0 & 0x4bf8d780L) != 0L)
         {
            jjmatchedKind = 35;
            return 82;
         }
         if ((active0 & 0x20000000L) != 0L)
         {
            jjmatchedKind = 35;
            return 17;
         }
         return -1;
      // After two characters most candidates fall back to kind 35 and go on in state 82; bit 31
      // instead goes on in state 3, the next link of its NFA chain.
      case 1:
         if ((active0 & 0x17ff8ff80L) != 0L)
         {
            jjmatchedKind = 35;
            jjmatchedPos = 1;
            return 82;
         }
         if ((active0 & 0x80000000L) != 0L)
         {
            jjmatchedKind = 35;
            jjmatchedPos = 1;
            return 3;
         }
         return -1;
      case 2:
         if ((active0 & 0x80000000L) != 0L)
            return 2;
         if ((active0 & 0x101000000L) != 0L)
            return 82;
         if ((active0 & 0x7ef8ff80L) != 0L)
         {
            jjmatchedKind = 35;
            jjmatchedPos = 2;
            return 82;
         }
         return -1;
      // Positions 3 to 7 guard their assignments with jjmatchedPos so that a shorter literal
      // already recorded, such as kind 8 at position 3, is not overwritten by a weaker fallback.
      case 3:
         if ((active0 & 0x400000L) != 0L)
         {
            if (jjmatchedPos < 2)
            {
               jjmatchedKind = 35;
               jjmatchedPos = 2;
            }
            return -1;
         }
         // These candidates already hold a complete literal match at this length, so state 82 only
         // lets identifier characters extend it, and the recorded kind stays unless the NFA finds
         // a longer match.
         if ((active0 & 0x22000980L) != 0L)
            return 82;
         if ((active0 & 0x5cb8f600L) != 0L)
         {
            // Example: after the first four characters of the bit-7/bit-8 pair, jjmatchedPos is
            // already 3 with kind 8, so the check keeps kind 8 instead of replacing it with 35.
            if (jjmatchedPos != 3)
            {
               jjmatchedKind = 35;
               jjmatchedPos = 3;
            }
            return 82;
         }
         return -1;
      case 4:
         // Bit 23 carries a character at position 4 that ends identifier matching, so only its
         // four-character prefix (pos 3) can count as kind 35.
         if ((active0 & 0x800000L) != 0L)
         {
            if (jjmatchedPos < 3)
            {
               jjmatchedKind = 35;
               jjmatchedPos = 3;
            }
            return -1;
         }
         if ((active0 & 0x400000L) != 0L)
         {
            if (jjmatchedPos < 2)
            {
               jjmatchedKind = 35;
               jjmatchedPos = 2;
            }
            return -1;
         }
         if ((active0 & 0x80L) != 0L)
            return 82;
         if ((active0 & 0x5c38f600L) != 0L)
         {
            jjmatchedKind = 35;
            jjmatchedPos = 4;
            return 82;
         }
         return -1;
      case 5:
         if ((active0 & 0x800000L) != 0L)
         {
            if (jjmatchedPos < 3)
            {
               jjmatchedKind = 35;
               jjmatchedPos = 3;
            }
            return -1;
         }
         if ((active0 & 0x400000L) != 0L)
         {
            if (jjmatchedPos < 2)
            {
               jjmatchedKind = 35;
               jjmatchedPos = 2;
            }
            return -1;
         }
         if ((active0 & 0x182000L) != 0L)
            return 82;
         if ((active0 & 0x5c20d600L) != 0L)
         {
            jjmatchedKind = 35;
            jjmatchedPos = 5;
            return 82;
         }
         return -1;
      case 6:
         if ((active0 & 0x800000L) != 0L)
         {
            if (jjmatchedPos < 3)
            {
               jjmatchedKind = 35;
               jjmatchedPos = 3;
            }
            return -1;
         }
         if ((active0 & 0x400000L) != 0L)
         {
            if (jjmatchedPos < 2)
            {
               jjmatchedKind = 35;
               jjmatchedPos = 2;
            }
            return -1;
         }
         if ((active0 & 0x8000L) != 0L)
            return 82;
         if ((active0 & 0x5c205600L) != 0L)
         {
            jjmatchedKind = 35;
            jjmatchedPos = 6;
            return 82;
         }
         return -1;
      case 7:
         if ((active0 & 0x800000L) != 0L)
         {
            if (jjmatchedPos < 3)
            {
               jjmatchedKind = 35;
               jjmatchedPos = 3;
            }
            return -1;
         }
         if ((active0 & 0x40200000L) != 0L)
            return 82;
         if ((active0 & 0x1c005600L) != 0L)
         {
            jjmatchedKind = 35;
            jjmatchedPos = 7;
            return 82;
         }
         return -1;
      // From position 8 on no guarded cases remain; each bit either already has its own match
      // (return 82) or still falls back to kind 35 at the current position.
      case 8:
         if ((active0 & 0xc001000L) != 0L)
            return 82;
         if ((active0 & 0x10004600L) != 0L)
         {
            jjmatchedKind = 35;
            jjmatchedPos = 8;
            return 82;
         }
         return -1;
      case 9:
         if ((active0 & 0x4400L) != 0L)
            return 82;
         if ((active0 & 0x10000200L) != 0L)
         {
            jjmatchedKind = 35;
            jjmatchedPos = 9;
            return 82;
         }
         return -1;
      case 10:
         if ((active0 & 0x10000200L) != 0L)
         {
            jjmatchedKind = 35;
            jjmatchedPos = 10;
            return 82;
         }
         return -1;
      case 11:
         if ((active0 & 0x200L) != 0L)
            return 82;
         if ((active0 & 0x10000000L) != 0L)
         {
            jjmatchedKind = 35;
            jjmatchedPos = 11;
            return 82;
         }
         return -1;
      // Positions 12 to 15 only concern bit 28, the longest literal, which needs every character
      // up to jjMoveStringLiteralDfa16_0.
      case 12:
         if ((active0 & 0x10000000L) != 0L)
         {
            jjmatchedKind = 35;
            jjmatchedPos = 12;
            return 82;
         }
         return -1;
      case 13:
         if ((active0 & 0x10000000L) != 0L)
         {
            jjmatchedKind = 35;
            jjmatchedPos = 13;
            return 82;
         }
         return -1;
      case 14:
         if ((active0 & 0x10000000L) != 0L)
         {
            jjmatchedKind = 35;
            jjmatchedPos = 14;
            return 82;
         }
         return -1;
      case 15:
         if ((active0 & 0x10000000L) != 0L)
         {
            jjmatchedKind = 35;
            jjmatchedPos = 15;
            return 82;
         }
         return -1;
      default :
         return -1;
   }
}
/**
 * Handles the character that broke the literal trie: the NFA takes it at index pos+1 from the
 * state that matches the first pos+1 characters, so nothing is read twice.
 */
private final int jjStartNfa_0(int pos, long active0)
{
   return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0), pos + 1);
}
/**
 * Ends a literal that no longer literal can extend and that no identifier can continue. It returns
 * pos+1, so curPos equals the match length. Example: a single-character token at pos 0 returns 1,
 * jjmatchedPos+1 equals curPos, and getNextToken backs up nothing.
 */
private final int jjStopAtPos(int pos, int kind)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   return pos + 1;
}
/**
 * Records a complete literal, then reads one more character and lets the NFA go on from state. Any
 * NFA match found later lies at a higher position and so replaces the literal. If end of input
 * comes first, the literal stands, with length pos+1.
 */
private final int jjStartNfaWithStates_0(int pos, int kind, int state)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) { return pos + 1; }
   return jjMoveNfa_0(state, pos + 1);
}
/**
 * Dispatches on the first character of a token. Characters that start no literal go straight to
 * the NFA at state 5, which is the general start state.
 */
private final int jjMoveStringLiteralDfa0_0()
{
   switch(curChar)
   {
      // A single-character literal with no longer form ends here, with no lookahead.
      case 33:
         return jjStopAtPos(0, 54);
      case 34:
         // Kind 52 is recorded for the lone character, and state 81 then tries to extend it into a
         // kind-36 match that ends at a second character 34.
         return jjStartNfaWithStates_0(0, 52, 81);
      case 38:
         return jjStopAtPos(0, 53);
      case 40:
         return jjStopAtPos(0, 40);
      case 41:
         return jjStopAtPos(0, 41);
      case 44:
         return jjStopAtPos(0, 48);
      case 46:
         // The shorter literal kind 46 is recorded first; bit 17 asks jjMoveStringLiteralDfa1_0 to
         // look for the longer one. Two more 46 characters reach jjStopAtPos(2, 17), while any
         // other next character leaves kind 46 at position 0.
         jjmatchedKind = 46;
         return jjMoveStringLiteralDfa1_0(0x20000L);
      case 48:
         return jjStopAtPos(0, 16);
      case 58:
         jjmatchedKind = 47;
         return jjMoveStringLiteralDfa1_0(0x40000L);
      case 59:
         return jjStopAtPos(0, 51);
      case 61:
         return jjStopAtPos(0, 50);
      case 64:
         // Candidate mask 0x10000e000000000L enables bits 37, 38, 39 and 56, and no fallback kind
         // is set, so a failed match here leaves no token unless the NFA supplies one.
         return jjMoveStringLiteralDfa1_0(0x10000e000000000L);
      case 67:
         return jjMoveStringLiteralDfa1_0(0x4000000L);
      case 75:
         return jjMoveStringLiteralDfa1_0(0x80000000L);
      case 78:
         return jjMoveStringLiteralDfa1_0(0x20000000L);
      case 80:
         return jjMoveStringLiteralDfa1_0(0xb000000L);
      case 84:
         return jjMoveStringLiteralDfa1_0(0x110000000L);
      case 86:
         return jjMoveStringLiteralDfa1_0(0x40000000L);
      case 95:
         return jjStopAtPos(0, 55);
      case 97:
         return jjMoveStringLiteralDfa1_0(0x888000L);
      case 99:
         return jjMoveStringLiteralDfa1_0(0x4400L);
      case 100:
         return jjMoveStringLiteralDfa1_0(0x200L);
      case 101:
         return jjMoveStringLiteralDfa1_0(0x200000L);
      case 105:
         return jjMoveStringLiteralDfa1_0(0x1000L);
      case 110:
         return jjMoveStringLiteralDfa1_0(0x100000L);
      case 114:
         return jjMoveStringLiteralDfa1_0(0x180L);
      case 115:
         return jjMoveStringLiteralDfa1_0(0x400000L);
      case 116:
         return jjMoveStringLiteralDfa1_0(0x2800L);
      // Same pattern as the 46 case: kind 42 now, kind 44 if character 124 follows.
      case 123:
         jjmatchedKind = 42;
         return jjMoveStringLiteralDfa1_0(0x100000000000L);
      case 124:
         jjmatchedKind = 49;
         return jjMoveStringLiteralDfa1_0(0x200000000000L);
      case 125:
         return jjStopAtPos(0, 43);
      default :
         // curPos 0 marks curChar as the first character of the token in the NFA.
         return jjMoveNfa_0(5, 0);
   }
}
/**
 * Reads the second character and keeps the candidate bits that this character can continue,
 * passing them as the new mask to the next level. If end of input comes here, only the fallback
 * kind from jjStopStringLiteralDfa_0 is recorded, and 1 character counts as read.
 */
private final int jjMoveStringLiteralDfa1_0(long active0)
{
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(0, active0);
      return 1;
   }
   switch(curChar)
   {
      case 46:
         return jjMoveStringLiteralDfa2_0(active0, 0x20000L);
      case 58:
         return jjMoveStringLiteralDfa2_0(active0, 0x40000L);
      case 97:
         return jjMoveStringLiteralDfa2_0(active0, 0x160100800L);
      case 99:
         return jjMoveStringLiteralDfa2_0(active0, 0x8000L);
      case 100:
         return jjMoveStringLiteralDfa2_0(active0, 0x100000000000000L);
      case 101:
         return jjMoveStringLiteralDfa2_0(active0, 0x2080000200L);
      case 104:
         return jjMoveStringLiteralDfa2_0(active0, 0x2000L);
      case 110:
         return jjMoveStringLiteralDfa2_0(active0, 0x80000L);
      case 111:
         return jjMoveStringLiteralDfa2_0(active0, 0x4004400L);
      case 112:
         return jjMoveStringLiteralDfa2_0(active0, 0x1000L);
      case 114:
         return jjMoveStringLiteralDfa2_0(active0, 0x801a000000L);
      case 115:
         return jjMoveStringLiteralDfa2_0(active0, 0x800000L);
      case 117:
         return jjMoveStringLiteralDfa2_0(active0, 0x4001000180L);
      case 120:
         return jjMoveStringLiteralDfa2_0(active0, 0x200000L);
      case 121:
         return jjMoveStringLiteralDfa2_0(active0, 0x400000L);
      // Two-character literals complete only if their bit was set by the first character;
      // otherwise the break falls through to the NFA handover.
      case 124:
         if ((active0 & 0x100000000000L) != 0L)
            return jjStopAtPos(1, 44);
         break;
      case 125:
         if ((active0 & 0x200000000000L) != 0L)
            return jjStopAtPos(1, 45);
         break;
      default :
         break;
   }
   // No literal continues with this character, so the NFA restarts from the state for the
   // one-character prefix, using the full original mask.
   return jjStartNfa_0(0, active0);
}
/**
 * Every deeper level takes the mask of the level before and the bits proposed for the current
 * character. It keeps only their intersection and then works like jjMoveStringLiteralDfa1_0 one
 * position further on.
 */
private final int jjMoveStringLiteralDfa2_0(long old0, long active0)
{
   // If the intersection is empty, the character just read continues no candidate. The NFA
   // handover uses old0, the mask of the previous level, because that is what the prefix really
   // matched.
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(0, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(1, active0);
      return 2;
   }
   switch(curChar)
   {
      case 46:
         if ((active0 & 0x20000L) != 0L)
            return jjStopAtPos(2, 17);
         break;
      case 58:
         if ((active0 & 0x40000L) != 0L)
            return jjStopAtPos(2, 18);
         break;
      case 97:
         if ((active0 & 0x8000000000L) != 0L)
            return jjStopAtPos(2, 39);
         break;
      case 98:
         if ((active0 & 0x1000000L) != 0L)
            return jjStartNfaWithStates_0(2, 24, 82);
         break;
      case 99:
         return jjMoveStringLiteralDfa3_0(active0, 0x200L);
      case 101:
         return jjMoveStringLiteralDfa3_0(active0, 0x100000000002000L);
      case 103:
         // Kind 32 both completes and passes through here, so the check comes before the
         // longer-literal path that bit 11 needs.
         if ((active0 & 0x100000000L) != 0L)
            return jjStartNfaWithStates_0(2, 32, 82);
         return jjMoveStringLiteralDfa3_0(active0, 0x800L);
      case 105:
         return jjMoveStringLiteralDfa3_0(active0, 0xa000000L);
      case 108:
         return jjMoveStringLiteralDfa3_0(active0, 0x180L);
      case 109:
         return jjMoveStringLiteralDfa3_0(active0, 0x20400000L);
      case 110:
         return jjMoveStringLiteralDfa3_0(active0, 0x4004004400L);
      case 111:
         return jjMoveStringLiteralDfa3_0(active0, 0x1000L);
      case 114:
         return jjMoveStringLiteralDfa3_0(active0, 0x40000000L);
      case 116:
         return jjMoveStringLiteralDfa3_0(active0, 0x308000L);
      case 117:
         return jjMoveStringLiteralDfa3_0(active0, 0x10000000L);
      case 120:
         return jjMoveStringLiteralDfa3_0(active0, 0x2000000000L);
      case 121:
         // Kind 31 continues in state 2 rather than 82, because state 2 is a link of the 4→3→2→1→0
         // chain. Characters 84, 97 and 103 can still lead to kind 33, which wins over the
         // three-character literal as the longer match.
         if ((active0 & 0x80000000L) != 0L)
            return jjStartNfaWithStates_0(2, 31, 2);
         return jjMoveStringLiteralDfa3_0(active0, 0x880000L);
      default :
         break;
   }
   return jjStartNfa_0(1, active0);
}
private final int jjMoveStringLiteralDfa3_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(1, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(2, active0);
      return 3;
   }
   switch(curChar)
   {
      case 45:
         return jjMoveStringLiteralDfa4_0(active0, 0x400000L);
      case 84:
         return jjMoveStringLiteralDfa4_0(active0, 0x80000L);
      case 100:
         return jjMoveStringLiteralDfa4_0(active0, 0x4000L);
      // Bit 8 completes here, but bit 7 shares the prefix and needs one more character. So kind 8
      // is recorded without stopping, and the search goes on with the remaining bits. If the next
      // character is 115, kind 7 replaces it at position 4; otherwise kind 8 is kept.
      case 101:
         if ((active0 & 0x100L) != 0L)
         {
            jjmatchedKind = 8;
            jjmatchedPos = 3;
         }
         else if ((active0 & 0x20000000L) != 0L)
            return jjStartNfaWithStates_0(3, 29, 82);
         return jjMoveStringLiteralDfa4_0(active0, 0x200080L);
      case 105:
         return jjMoveStringLiteralDfa4_0(active0, 0x6040108000L);
      case 108:
         return jjMoveStringLiteralDfa4_0(active0, 0x200L);
      case 109:
         return jjMoveStringLiteralDfa4_0(active0, 0x800000L);
      case 110:
         return jjMoveStringLiteralDfa4_0(active0, 0x8000000L);
      case 115:
         if ((active0 & 0x800L) != 0L)
            return jjStartNfaWithStates_0(3, 11, 82);
         return jjMoveStringLiteralDfa4_0(active0, 0x100000010002000L);
      case 116:
         return jjMoveStringLiteralDfa4_0(active0, 0x4001400L);
      case 118:
         if ((active0 & 0x2000000L) != 0L)
            return jjStartNfaWithStates_0(3, 25, 82);
         break;
      default :
         break;
   }
   return jjStartNfa_0(2, active0);
}
/**
 * Fifth character; the pattern repeats: complete literals stop or hand over to state 82, and the
 * others narrow the mask.
 */
private final int jjMoveStringLiteralDfa4_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(2, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(3, active0);
      return 4;
   }
   switch(curChar)
   {
      case 45:
         return jjMoveStringLiteralDfa5_0(active0, 0x800000L);
      case 97:
         return jjMoveStringLiteralDfa5_0(active0, 0x44080600L);
      case 99:
         // Bit 56 ends with no identifier continuation, like the other literals that start with
         // character 64.
         if ((active0 & 0x100000000000000L) != 0L)
            return jjStopAtPos(4, 56);
         return jjMoveStringLiteralDfa5_0(active0, 0x8000000L);
      case 104:
         return jjMoveStringLiteralDfa5_0(active0, 0x1000L);
      case 105:
         return jjMoveStringLiteralDfa5_0(active0, 0x6000L);
      case 107:
         return jjMoveStringLiteralDfa5_0(active0, 0x400000L);
      case 111:
         return jjMoveStringLiteralDfa5_0(active0, 0x8000L);
      case 114:
         return jjMoveStringLiteralDfa5_0(active0, 0x200000L);
      case 115:
         if ((active0 & 0x80L) != 0L)
            return jjStartNfaWithStates_0(4, 7, 82);
         return jjMoveStringLiteralDfa5_0(active0, 0x2000000000L);
      case 116:
         return jjMoveStringLiteralDfa5_0(active0, 0x10000000L);
      case 118:
         if ((active0 & 0x4000000000L) != 0L)
            return jjStopAtPos(4, 38);
         return jjMoveStringLiteralDfa5_0(active0, 0x100000L);
      default :
         break;
   }
   return jjStartNfa_0(3, active0);
}
/**
 * Sixth character.
 */
private final int jjMoveStringLiteralDfa5_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(3, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(4, active0);
      return 5;
   }
   switch(curChar)
   {
      case 98:
         return jjMoveStringLiteralDfa6_0(active0, 0x40000000L);
      case 101:
         if ((active0 & 0x100000L) != 0L)
            return jjStartNfaWithStates_0(5, 20, 82);
         return jjMoveStringLiteralDfa6_0(active0, 0x10401000L);
      case 103:
         if ((active0 & 0x80000L) != 0L)
            return jjStartNfaWithStates_0(5, 19, 82);
         break;
      case 105:
         return jjMoveStringLiteralDfa6_0(active0, 0xc000400L);
      case 107:
         return jjMoveStringLiteralDfa6_0(active0, 0x800000L);
      case 110:
         return jjMoveStringLiteralDfa6_0(active0, 0x208000L);
      case 114:
         return jjMoveStringLiteralDfa6_0(active0, 0x200L);
      case 115:
         if ((active0 & 0x2000L) != 0L)
            return jjStartNfaWithStates_0(5, 13, 82);
         break;
      case 116:
         if ((active0 & 0x2000000000L) != 0L)
            return jjStopAtPos(5, 37);
         return jjMoveStringLiteralDfa6_0(active0, 0x4000L);
      default :
         break;
   }
   return jjStartNfa_0(4, active0);
}
/**
 * Seventh character.
 */
private final int jjMoveStringLiteralDfa6_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(4, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(5, active0);
      return 6;
   }
   switch(curChar)
   {
      case 97:
         return jjMoveStringLiteralDfa7_0(active0, 0x200200L);
      case 100:
         return jjMoveStringLiteralDfa7_0(active0, 0x10000000L);
      case 101:
         return jjMoveStringLiteralDfa7_0(active0, 0x800000L);
      case 105:
         return jjMoveStringLiteralDfa7_0(active0, 0x4000L);
      case 108:
         return jjMoveStringLiteralDfa7_0(active0, 0x40000000L);
      case 110:
         return jjMoveStringLiteralDfa7_0(active0, 0x4000400L);
      case 112:
         return jjMoveStringLiteralDfa7_0(active0, 0x8000000L);
      case 115:
         if ((active0 & 0x8000L) != 0L)
            return jjStartNfaWithStates_0(6, 15, 82);
         return jjMoveStringLiteralDfa7_0(active0, 0x1000L);
      case 121:
         // Bit 22 ends here with no NFA continuation; that matches the -1 its prefixes return from
         // jjStopStringLiteralDfa_0.
         if ((active0 & 0x400000L) != 0L)
            return jjStopAtPos(6, 22);
         break;
      default :
         break;
   }
   return jjStartNfa_0(5, active0);
}
/**
 * Eighth character.
 */
private final int jjMoveStringLiteralDfa7_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(5, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(6, active0);
      return 7;
   }
   switch(curChar)
   {
      case 84:
         return jjMoveStringLiteralDfa8_0(active0, 0x10000000L);
      case 97:
         return jjMoveStringLiteralDfa8_0(active0, 0x8000000L);
      case 101:
         if ((active0 & 0x40000000L) != 0L)
            return jjStartNfaWithStates_0(7, 30, 82);
         return jjMoveStringLiteralDfa8_0(active0, 0x4000400L);
      case 105:
         return jjMoveStringLiteralDfa8_0(active0, 0x1000L);
      case 108:
         if ((active0 & 0x200000L) != 0L)
            return jjStartNfaWithStates_0(7, 21, 82);
         break;
      case 111:
         return jjMoveStringLiteralDfa8_0(active0, 0x4000L);
      case 116:
         return jjMoveStringLiteralDfa8_0(active0, 0x200L);
      case 121:
         if ((active0 & 0x800000L) != 0L)
            return jjStopAtPos(7, 23);
         break;
      default :
         break;
   }
   return jjStartNfa_0(6, active0);
}
/**
 * Ninth character.
 */
private final int jjMoveStringLiteralDfa8_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(6, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(7, active0);
      return 8;
   }
   switch(curChar)
   {
      case 104:
         return jjMoveStringLiteralDfa9_0(active0, 0x10000000L);
      case 105:
         return jjMoveStringLiteralDfa9_0(active0, 0x200L);
      case 108:
         if ((active0 & 0x8000000L) != 0L)
            return jjStartNfaWithStates_0(8, 27, 82);
         break;
      case 110:
         return jjMoveStringLiteralDfa9_0(active0, 0x4000L);
      case 114:
         if ((active0 & 0x4000000L) != 0L)
            return jjStartNfaWithStates_0(8, 26, 82);
         return jjMoveStringLiteralDfa9_0(active0, 0x400L);
      case 115:
         if ((active0 & 0x1000L) != 0L)
            return jjStartNfaWithStates_0(8, 12, 82);
         break;
      default :
         break;
   }
   return jjStartNfa_0(7, active0);
}
/**
 * Tenth character; at character 115, bits 10 and 14 are checked in turn, and at most one of them
 * can still be set here.
 */
private final int jjMoveStringLiteralDfa9_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(7, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(8, active0);
      return 9;
   }
   switch(curChar)
   {
      case 105:
         return jjMoveStringLiteralDfa10_0(active0, 0x10000000L);
      case 111:
         return jjMoveStringLiteralDfa10_0(active0, 0x200L);
      case 115:
         if ((active0 & 0x400L) != 0L)
            return jjStartNfaWithStates_0(9, 10, 82);
         else if ((active0 & 0x4000L) != 0L)
            return jjStartNfaWithStates_0(9, 14, 82);
         break;
      default :
         break;
   }
   return jjStartNfa_0(8, active0);
}
/**
 * From here only bits 9 and 28 can remain.
 */
private final int jjMoveStringLiteralDfa10_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(8, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(9, active0);
      return 10;
   }
   switch(curChar)
   {
      case 110:
         return jjMoveStringLiteralDfa11_0(active0, 0x200L);
      case 114:
         return jjMoveStringLiteralDfa11_0(active0, 0x10000000L);
      default :
         break;
   }
   return jjStartNfa_0(9, active0);
}
private final int jjMoveStringLiteralDfa11_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(9, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(10, active0);
      return 11;
   }
   switch(curChar)
   {
      case 100:
         return jjMoveStringLiteralDfa12_0(active0, 0x10000000L);
      case 115:
         if ((active0 & 0x200L) != 0L)
            return jjStartNfaWithStates_0(11, 9, 82);
         break;
      default :
         break;
   }
   return jjStartNfa_0(10, active0);
}
private final int jjMoveStringLiteralDfa12_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(10, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(11, active0);
      return 12;
   }
   switch(curChar)
   {
      case 80:
         return jjMoveStringLiteralDfa13_0(active0, 0x10000000L);
      default :
         break;
   }
   return jjStartNfa_0(11, active0);
}
private final int jjMoveStringLiteralDfa13_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(11, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(12, active0);
      return 13;
   }
   switch(curChar)
   {
      case 97:
         return jjMoveStringLiteralDfa14_0(active0, 0x10000000L);
      default :
         break;
   }
   return jjStartNfa_0(12, active0);
}
private final int jjMoveStringLiteralDfa14_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(12, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(13, active0);
      return 14;
   }
   switch(curChar)
   {
      case 114:
         return jjMoveStringLiteralDfa15_0(active0, 0x10000000L);
      default :
         break;
   }
   return jjStartNfa_0(13, active0);
}
private final int jjMoveStringLiteralDfa15_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(13, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(14, active0);
      return 15;
   }
   switch(curChar)
   {
      case 116:
         return jjMoveStringLiteralDfa16_0(active0, 0x10000000L);
      default :
         break;
   }
   return jjStartNfa_0(14, active0);
}
/**
 * Last literal level: bit 28 completes after 17 characters and can still grow into an identifier
 * through state 82.
 */
private final int jjMoveStringLiteralDfa16_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(14, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(15, active0);
      return 16;
   }
   switch(curChar)
   {
      case 121:
         if ((active0 & 0x10000000L) != 0L)
            return jjStartNfaWithStates_0(16, 28, 82);
         break;
      default :
         break;
   }
   return jjStartNfa_0(15, active0);
}
/**
 * Adds state to the next set at most once per NFA step: jjrounds records the step in which each
 * state was last added. Example: if states 59 and 60 are both added by several current states,
 * each appears once.
 */
private final void jjCheckNAdd(int state)
{
   if (jjrounds[state] != jjround)
   {
      jjstateSet[jjnewStateCnt++] = state;
      jjrounds[state] = jjround;
   }
}
/**
 * Copies jjnextStates[start..end] inclusive into the next set without the duplicate check, so the
 * caller must add only states that cannot be added twice in one step.
 */
private final void jjAddStates(int start, int end)
{
   do {
      jjstateSet[jjnewStateCnt++] = jjnextStates[start];
   } while (start++ != end);
}
private final void jjCheckNAddTwoStates(int state1, int state2)
{
   jjCheckNAdd(state1);
   jjCheckNAdd(state2);
}
/**
 * Same inclusive range as jjAddStates, but each state goes through the duplicate check.
 */
private final void jjCheckNAddStates(int start, int end)
{
   do {
      jjCheckNAdd(jjnextStates[start]);
   } while (start++ != end);
}
/**
 * Adds the two consecutive entries at start and start+1.
 */
private final void jjCheckNAddStates(int start)
{
   jjCheckNAdd(jjnextStates[start]);
   jjCheckNAdd(jjnextStates[start + 1]);
}
/**
 * Indexed by bits 6–7 of the character's low byte in the branch for characters of 128 and up:
 * words 0 and 1 are empty and words 2 and 3 are full, so only characters whose low byte is 128–255
 * pass. Example: 233 gives index 3 and passes; 0x0141 gives index (0x41)>>6 = 1 and fails.
 */
static final long[] jjbitVec0 = {
   0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL
};
// Runs the NFA from startState; returns the position after the last character read.
private final int jjMoveNfa_0(int startState, int curPos)
{
   // jjstateSet is used as two halves of 81 slots each: the current states are read from one half
   // while the next states are written into the other. It starts by reading slot 0 and writing
   // from slot 81.
   int startsAt = 0;
   jjnewStateCnt = 81;
   int i = 1;
   jjstateSet[0] = startState;
   // The maximum int means no state accepted at this character; each accepting state lowers kind,
   // so when several accept the same length, the smallest kind number wins.
   int kind = 0x7fffffff;
   for (;;)
   {
      // jjround counts NFA steps for jjCheckNAdd; before it could wrap, ReInitRounds resets both
      // the counter and the marks so that old marks cannot look current.
      if (++jjround == 0x7fffffff)
         ReInitRounds();
      // Three branches cover codes below 64, 64–127 and 128 and up; in each, l is a one-bit mask
      // tested against 64-bit character classes. Example: curChar 40 gives l = 1L << 40.
      if (curChar < 64)
      {
         long l = 1L << curChar;
         do
         {
            switch(jjstateSet[--i])
            {
               // States 2, 3, 4, 82, 48, 52, 10 and 17 are both links of keyword chains and
               // identifier states, so for these codes they all act the same way: a class
               // character goes on as kind 35 through states 59/60, and code 63 ends kind 35 at
               // this character.
               case 2:
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 35)
                        kind = 35;
                     jjCheckNAddTwoStates(59, 60);
                  }
                  else if (curChar == 63)
                  {
                     if (kind > 35)
                        kind = 35;
                  }
                  break;
               case 3:
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 35)
                        kind = 35;
                     jjCheckNAddTwoStates(59, 60);
                  }
                  else if (curChar == 63)
                  {
                     if (kind > 35)
                        kind = 35;
                  }
                  break;
               case 4:
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 35)
                        kind = 35;
                     jjCheckNAddTwoStates(59, 60);
                  }
                  else if (curChar == 63)
                  {
                     if (kind > 35)
                        kind = 35;
                  }
                  break;
               case 82:
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 35)
                        kind = 35;
                     jjCheckNAddTwoStates(59, 60);
                  }
                  else if (curChar == 63)
                  {
                     if (kind > 35)
                        kind = 35;
                  }
                  break;
               case 48:
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 35)
                        kind = 35;
                     jjCheckNAddTwoStates(59, 60);
                  }
                  else if (curChar == 63)
                  {
                     if (kind > 35)
                        kind = 35;
                  }
                  break;
               case 52:
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 35)
                        kind = 35;
                     jjCheckNAddTwoStates(59, 60);
                  }
                  else if (curChar == 63)
                  {
                     if (kind > 35)
                        kind = 35;
                  }
                  break;
               case 10:
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 35)
                        kind = 35;
                     jjCheckNAddTwoStates(59, 60);
                  }
                  else if (curChar == 63)
                  {
                     if (kind > 35)
                        kind = 35;
                  }
                  break;
               case 17:
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 35)
                        kind = 35;
                     jjCheckNAddTwoStates(59, 60);
                  }
                  else if (curChar == 63)
                  {
                     if (kind > 35)
                        kind = 35;
                  }
                  break;
               // State 59 loops on its character class and keeps kind 35 current at every step.
               // State 60 only allows one closing code 63 after such a run.
               case 59:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 35)
                     kind = 35;
                  jjCheckNAddTwoStates(59, 60);
                  break;
               case 60:
                  if (curChar == 63 && kind > 35)
                     kind = 35;
                  break;
               // Inside quoted text: any code but 34 continues the body through states 62, 64 and
               // 65, and 34 ends the match as kind 36.
               case 81:
                  if ((0xfffffffbffffffffL & l) != 0L)
                     jjCheckNAddStates(2, 4);
                  else if (curChar == 34)
                  {
                     if (kind > 36)
                        kind = 36;
                  }
                  break;
               // From the start state, code 47 opens two comment paths (states 70 and 75), and
               // code 34 opens the quoted-text states.
               case 5:
                  if (curChar == 47)
                     jjAddStates(0, 1);
                  else if (curChar == 34)
                     jjCheckNAddStates(2, 4);
                  break;
               // State 63 is reached after code 92 and accepts a following 34 as part of the body,
               // so that quote does not close the text.
               case 61:
               case 63:
                  if (curChar == 34)
                     jjCheckNAddStates(2, 4);
                  break;
               case 62:
                  if ((0xfffffffbffffffffL & l) != 0L)
                     jjCheckNAddStates(2, 4);
                  break;
               case 65:
                  if (curChar == 34 && kind > 36)
                     kind = 36;
                  break;
               // State 67 accepts any low code as bracket content, keeping 67 and its closing
               // state 68 alive.
               case 67:
                  jjAddStates(5, 6);
                  break;
               case 69:
                  if (curChar == 47)
                     jjAddStates(0, 1);
                  break;
               // A second code 47 starts a line-long body (71), ended by the codes in mask 0x2400
               // (72) or by 13 followed by 10 (74→73). These produce kind 5, a skip kind in
               // jjtoSkip.
               case 70:
                  if (curChar == 47)
                     jjCheckNAddStates(7, 9);
                  break;
               case 71:
                  if ((0xffffffffffffdbffL & l) != 0L)
                     jjCheckNAddStates(7, 9);
                  break;
               case 72:
                  if ((0x2400L & l) != 0L && kind > 5)
                     kind = 5;
                  break;
               case 73:
                  if (curChar == 10 && kind > 5)
                     kind = 5;
                  break;
               case 74:
                  if (curChar == 13)
                     jjstateSet[jjnewStateCnt++] = 73;
                  break;
               // Code 42 after 47 starts a block body (76/77), where 77 waits for a further 42.
               // State 80 then accepts a 47 as kind 6, also a skip kind. State 78 handles a code
               // after a 42 that does not close the block.
               case 75:
                  if (curChar == 42)
                     jjCheckNAddTwoStates(76, 77);
                  break;
               case 76:
                  if ((0xfffffbffffffffffL & l) != 0L)
                     jjCheckNAddTwoStates(76, 77);
                  break;
               case 77:
                  if (curChar == 42)
                     jjAddStates(10, 11);
                  break;
               case 78:
                  if ((0xffff7fffffffffffL & l) != 0L)
                     jjCheckNAddTwoStates(79, 77);
                  break;
               case 79:
                  if ((0xfffffbffffffffffL & l) != 0L)
                     jjCheckNAddTwoStates(79, 77);
                  break;
               case 80:
                  if (curChar == 47 && kind > 6)
                     kind = 6;
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else if (curChar < 128)
      {
         // For codes 64–127 the bit index is curChar-64. Example: curChar 97 gives l = 1L << 33.
         long l = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               // State 0 is the shared end of five keyword chains (through states 1, 6, 12, 19, 28
               // and 38); a final 103 makes kind 33, which beats kind 35 at the same length.
               case 0:
                  if (curChar == 103 && kind > 33)
                     kind = 33;
                  break;
               case 2:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 35)
                        kind = 35;
                     jjCheckNAddTwoStates(59, 60);
                  }
                  if (curChar == 84)
                     jjstateSet[jjnewStateCnt++] = 1;
                  break;
               // The start state opens identifier matching and also every keyword chain: the eight
               // branches lead to states 56, 52, 48, 36, 26, 17, 10 and 4. Each chain ends in
               // state 0 (kind 33) or state 50 (kind 34).
               case 5:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                  {
                     if (kind > 35)
                        kind = 35;
                     jjCheckNAddTwoStates(59, 60);
                  }
                  else if (curChar == 91)
                     jjCheckNAdd(67);
                  if (curChar == 102)
                     jjstateSet[jjnewStateCnt++] = 56;
                  else if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 52;
                  else if (curChar == 67)
                     jjstateSet[jjnewStateCnt++] = 48;
                  else if (curChar == 73)
                     jjstateSet[jjnewStateCnt++] = 36;
                  else if (curChar == 77)
                     jjstateSet[jjnewStateCnt++] = 26;
                  else if (curChar == 78)
                     jjstateSet[jjnewStateCnt++] = 17;
                  else if (curChar == 84)
                     jjstateSet[jjnewStateCnt++] = 10;
                  else if (curChar == 75)
                     jjstateSet[jjnewStateCnt++] = 4;
                  break;
               case 10:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 35)
                        kind = 35;
                     jjCheckNAddTwoStates(59, 60);
                  }
                  if (curChar == 121)
                     jjstateSet[jjnewStateCnt++] = 9;
                  break;
               // Last link before state 0: these states all need code 97 and lead into the same
               // final test.
               case 1:
               case 6:
               case 12:
               case 19:
               case 28:
               case 38:
                  if (curChar == 97)
                     jjCheckNAdd(0);
                  break;
               case 3:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 35)
                        kind = 35;
                     jjCheckNAddTwoStates(59, 60);
                  }
                  if (curChar == 121)
                     jjstateSet[jjnewStateCnt++] = 2;
                  break;
               case 4:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 35)
                        kind = 35;
                     jjCheckNAddTwoStates(59, 60);
                  }
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 3;
                  break;
               case 14:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 13;
                  break;
               case 13:
                  if (curChar == 84)
                     jjstateSet[jjnewStateCnt++] = 12;
                  break;
               case 30:
                  if (curChar == 121)
                     jjstateSet[jjnewStateCnt++] = 29;
                  break;
               case 16:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 15;
                  break;
               case 18:
                  if (curChar == 78)
                     jjstateSet[jjnewStateCnt++] = 17;
                  break;
               case 20:
                  if (curChar == 84)
                     jjstateSet[jjnewStateCnt++] = 19;
                  break;
               case 15:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 14;
                  break;
               case 22:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 21;
                  break;
               case 21:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 20;
                  break;
               case 24:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 23;
                  break;
               case 43:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 42;
                  break;
               case 23:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 22;
                  break;
               case 25:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 24;
                  break;
               case 27:
                  if (curChar == 77)
                     jjstateSet[jjnewStateCnt++] = 26;
                  break;
               case 39:
                  if (curChar == 84)
                     jjstateSet[jjnewStateCnt++] = 38;
                  break;
               case 26:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 25;
                  break;
               case 49:
                  if (curChar == 67)
                     jjstateSet[jjnewStateCnt++] = 48;
                  break;
               case 31:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 30;
                  break;
               case 53:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 52;
                  break;
               case 29:
                  if (curChar == 84)
                     jjstateSet[jjnewStateCnt++] = 28;
                  break;
               case 36:
                  if (curChar == 100)
                     jjstateSet[jjnewStateCnt++] = 35;
                  break;
               case 33:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 32;
                  break;
               case 45:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 44;
                  break;
               case 44:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 43;
                  break;
               case 47:
                  if (curChar == 112)
                     jjstateSet[jjnewStateCnt++] = 46;
                  break;
               case 32:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 31;
                  break;
               case 34:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 33;
                  break;
               case 35:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 34;
                  break;
               case 37:
                  if (curChar == 73)
                     jjstateSet[jjnewStateCnt++] = 36;
                  break;
               case 40:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 39;
                  break;
               case 41:
                  if (curChar == 120)
                     jjstateSet[jjnewStateCnt++] = 40;
                  break;
               case 46:
                  if (curChar == 104)
                     jjstateSet[jjnewStateCnt++] = 45;
                  break;
               case 42:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 41;
                  break;
               case 48:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 35)
                        kind = 35;
                     jjCheckNAddTwoStates(59, 60);
                  }
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 47;
                  break;
               case 52:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 35)
                        kind = 35;
                     jjCheckNAddTwoStates(59, 60);
                  }
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 51;
                  break;
               // States 51 and 54 both end in state 50, which gives kind 34 on code 101, so two
               // chains share one final state.
               case 51:
                  if (curChar == 117)
                     jjCheckNAdd(50);
                  break;
               case 50:
                  if (curChar == 101 && kind > 34)
                     kind = 34;
                  break;
               case 17:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 35)
                        kind = 35;
                     jjCheckNAddTwoStates(59, 60);
                  }
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 16;
                  break;
               case 54:
                  if (curChar == 115)
                     jjCheckNAdd(50);
                  break;
               case 56:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 55;
                  break;
               case 7:
                  if (curChar == 84)
                     jjstateSet[jjnewStateCnt++] = 6;
                  break;
               case 9:
                  if (curChar == 112)
                     jjstateSet[jjnewStateCnt++] = 8;
                  break;
               case 55:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 54;
                  break;
               case 8:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 7;
                  break;
               case 57:
                  if (curChar == 102)
                     jjstateSet[jjnewStateCnt++] = 56;
                  break;
               case 11:
                  if (curChar == 84)
                     jjstateSet[jjnewStateCnt++] = 10;
                  break;
               // Bracket content continues on every code in this range except 93 (bit 29). Code 93
               // is taken by state 68 and closes the match as kind 57.
               case 67:
                  if ((0xffffffffdfffffffL & l) != 0L)
                     jjCheckNAddTwoStates(67, 68);
                  break;
               case 66:
                  if (curChar == 91)
                     jjCheckNAdd(67);
                  break;
               case 68:
                  if (curChar == 93 && kind > 57)
                     kind = 57;
                  break;
               case 71:
                  jjAddStates(7, 9);
                  break;
               case 76:
                  jjCheckNAddTwoStates(76, 77);
                  break;
               case 78:
               case 79:
                  jjCheckNAddTwoStates(79, 77);
                  break;
               case 59:
               case 82:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 35)
                     kind = 35;
                  jjCheckNAddTwoStates(59, 60);
                  break;
               case 58:
                  if ((0x7fffffe07fffffeL & l) == 0L)
                     break;
                  if (kind > 35)
                     kind = 35;
                  jjCheckNAddTwoStates(59, 60);
                  break;
               // In the quoted body every code in this range continues the text. Code 92 in state
               // 64 or 81 moves to state 63, so the next code 34 is kept.
               case 62:
                  jjCheckNAddStates(2, 4);
                  break;
               case 64:
                  if (curChar == 92)
                     jjstateSet[jjnewStateCnt++] = 63;
                  break;
               case 81:
                  jjCheckNAddStates(2, 4);
                  if (curChar == 92)
                     jjstateSet[jjnewStateCnt++] = 63;
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else
      {
         // Codes of 128 and up are only accepted inside quoted text, bracketed text and comment
         // bodies, and only where jjbitVec0 allows them.
         int i2 = (curChar & 0xff) >> 6;
         long l2 = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               case 62:
               case 81:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddStates(2, 4);
                  break;
               case 67:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjAddStates(5, 6);
                  break;
               case 71:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjAddStates(7, 9);
                  break;
               case 76:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddTwoStates(76, 77);
                  break;
               case 78:
               case 79:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddTwoStates(79, 77);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      // Some state accepted this character, so the match is extended to curPos. Because this runs
      // after every character, the last, and longest, accepting position is what remains.
      if (kind != 0x7fffffff)
      {
         jjmatchedKind = kind;
         jjmatchedPos = curPos;
         kind = 0x7fffffff;
      }
      ++curPos;
      // Swaps the two halves of jjstateSet. i is set to the fill level of the set just written,
      // and the write half moves to the other side, so startsAt flips between 0 and 81. If no
      // state was added, i equals startsAt and the scan ends. Example: writing at slots 81–82
      // leaves i = 83, jjnewStateCnt = 0 and startsAt = 81.
      if ((i = jjnewStateCnt) == (startsAt = 81 - (jjnewStateCnt = startsAt)))
         return curPos;
      // End of input also ends the scan; the match recorded so far stands.
      try { curChar = input_stream.readChar(); }
      catch(java.io.IOException e) { return curPos; }
   }
}
/**
 * Groups of successor states used by jjAddStates and jjCheckNAddStates: index pairs 0–1, 5–6 and
 * 10–11, and triples 2–4 and 7–9.
 */
static final int[] jjnextStates = {
   70, 75, 62, 64, 65, 67, 68, 71, 72, 74, 78, 80, 
};
/**
 * Fixed token text indexed by kind; a null entry means the text varies, so jjFillToken takes it
 * from the stream instead.
 */
public static final String[] jjstrLiteralImages = {
"", null, null, null, null, null, null, "\162\165\154\145\163", "\162\165\154\145", 
"\144\145\143\154\141\162\141\164\151\157\156\163", "\143\157\156\164\141\151\156\145\162\163", 
"\164\141\147\163", "\151\160\157\164\150\145\163\151\163", "\164\150\145\163\151\163", 
"\143\157\156\144\151\164\151\157\156\163", "\141\143\164\151\157\156\163", "\60", "\56\56\56", 
"\72\72\72", "\141\156\171\124\141\147", "\156\141\164\151\166\145", "\145\170\164\145\162\156\141\154", 
"\163\171\155\55\153\145\171", "\141\163\171\155\55\153\145\171", "\120\165\142", "\120\162\151\166", 
"\103\157\156\164\141\151\156\145\162", "\120\162\151\156\143\151\160\141\154", 
"\124\162\165\163\164\145\144\124\150\151\162\144\120\141\162\164\171", "\116\141\155\145", 
"\126\141\162\151\141\142\154\145", "\113\145\171", "\124\141\147", null, null, null, null, "\100\145\170\151\163\164", 
"\100\165\156\151\166", "\100\162\141", "\50", "\51", "\173", "\175", "\173\174", 
"\174\175", "\56", "\72", "\54", "\174", "\75", "\73", "\42", "\46", "\41", "\137", 
"\100\144\145\163\143", null, };
/**
 * Only one lexical state exists, index 0, which SwitchTo enforces.
 */
public static final String[] lexStateNames = {
   "DEFAULT", 
};
/**
 * Bit k set means kind k is returned as a token: the mask sets bit 0 and bits 7 to 57.
 */
static final long[] jjtoToken = {
   0x3ffffffffffff81L, 
};
/**
 * Bits 1 to 6: these kinds are matched and then discarded, so getNextToken goes on to the next
 * token.
 */
static final long[] jjtoSkip = {
   0x7eL, 
};
protected SimpleCharStream input_stream;
/**
 * One round mark per NFA state, for the duplicate check in jjCheckNAdd.
 */
private final int[] jjrounds = new int[81];
/**
 * Twice the 81 states, for the two alternating halves used by jjMoveNfa_0.
 */
private final int[] jjstateSet = new int[162];
/**
 * The character most recently read; the literal matchers and the NFA both read it and advance it.
 */
protected char curChar;
/**
 * Only stores the stream. jjround and jjrounds start at 0, so the first NFA step uses round 1 and
 * no state looks already added.
 */
public ValidationRulesTokenManager(SimpleCharStream stream)
{
   input_stream = stream;
}
/**
 * Any lexState other than 0 makes SwitchTo throw, so this constructor only succeeds with 0.
 */
public ValidationRulesTokenManager(SimpleCharStream stream, int lexState)
{
   this(stream);
   SwitchTo(lexState);
}
/**
 * Resets the match and NFA bookkeeping for a new stream; the old stream is simply no longer used.
 */
public void ReInit(SimpleCharStream stream)
{
   jjnewStateCnt = 0;
   jjmatchedPos = 0;
   curLexState = defaultLexState;
   input_stream = stream;
   ReInitRounds();
}
/**
 * jjround starts one above every mark in jjrounds, so after the reset no state counts as added in
 * the current round.
 */
private final void ReInitRounds()
{
   int i;
   jjround = 0x80000001;
   for (i = 81; i-- > 0;)
      jjrounds[i] = 0x80000000;
}
public void ReInit(SimpleCharStream stream, int lexState)
{
   ReInit(stream);
   SwitchTo(lexState);
}
/**
 * Rejects every state except 0 and leaves curLexState unchanged; error code 2 is passed to
 * TokenMgrError.
 */
public void SwitchTo(int lexState)
{
   if (lexState >= 1 || lexState < 0)
      throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", 2);
   else
      curLexState = lexState;
}

/**
 * Builds the token for jjmatchedKind after getNextToken has backed the stream up to the match end.
 * Its text and begin and end positions come from the stream's current token bounds, unless a fixed
 * literal image exists.
 */
protected Token jjFillToken()
{
   Token t = Token.newToken(jjmatchedKind);
   t.kind = jjmatchedKind;
   String im = jjstrLiteralImages[jjmatchedKind];
   t.image = (im == null) ? input_stream.GetImage() : im;
   t.beginLine = input_stream.getBeginLine();
   t.beginColumn = input_stream.getBeginColumn();
   t.endLine = input_stream.getEndLine();
   t.endColumn = input_stream.getEndColumn();
   return t;
}

int curLexState = 0;
int defaultLexState = 0;
/**
 * Fill index of the half of jjstateSet that receives the next NFA states.
 */
int jjnewStateCnt;
int jjround;
/**
 * Index, within the current token, of the last character of the best match; jjmatchedKind holds
 * its kind, and 0x7fffffff in jjmatchedKind means no match.
 */
int jjmatchedPos;
int jjmatchedKind;

/**
 * Returns the next non-skipped token. At end of input it returns kind 0. It throws TokenMgrError
 * when no kind matches at the current position.
 */
public Token getNextToken() 
{
  Token specialToken = null;
  Token matchedToken;
  int curPos = 0;

  EOFLoop :
  for (;;)
  {   
   try   
   {     
      // BeginToken marks the start of a token; an IOException here means the input is exhausted,
      // so kind 0 with the stream's current image and positions is returned.
      curChar = input_stream.BeginToken();
   }     
   catch(java.io.IOException e)
   {        
      jjmatchedKind = 0;
      matchedToken = jjFillToken();
      return matchedToken;
   }
   // Skips characters whose bit is set in 0x100002600L, that is codes 9, 10, 13 and 32, by
   // starting a new token at each one. End of input during this restarts the loop, which then
   // returns the kind-0 token.
   try { input_stream.backup(0);
      while (curChar <= 32 && (0x100002600L & (1L << curChar)) != 0L)
         curChar = input_stream.BeginToken();
   }
   catch (java.io.IOException e1) { continue EOFLoop; }
   // The sentinel lets the check after the literal matchers tell whether any stage found a match.
   jjmatchedKind = 0x7fffffff;
   jjmatchedPos = 0;
   curPos = jjMoveStringLiteralDfa0_0();
   if (jjmatchedKind != 0x7fffffff)
   {
      // The matchers may read beyond the best match while looking for a longer one. Example:
      // jjmatchedPos 3 and curPos 6 back up 2 characters, so the token ends after its fourth
      // character.
      if (jjmatchedPos + 1 < curPos)
         input_stream.backup(curPos - jjmatchedPos - 1);
      // jjmatchedKind >> 6 selects the word and & 077 the bit; with kinds up to 57 only word 0 is
      // used.
      if ((jjtoToken[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L)
      {
         matchedToken = jjFillToken();
         return matchedToken;
      }
      else
      {
         // Skip kinds, such as the comment kinds 5 and 6, are dropped and scanning starts again
         // after them.
         continue EOFLoop;
      }
   }
   // Error path: the stream's end position is where the failing character was read.
   int error_line = input_stream.getEndLine();
   int error_column = input_stream.getEndColumn();
   String error_after = null;
   boolean EOFSeen = false;
   // Reading one character ahead tells whether the failure is at end of input. If it is, the
   // reported column moves past the last character, or to column 0 of the next line after a
   // line-break code 10 or 13.
   try { input_stream.readChar(); input_stream.backup(1); }
   catch (java.io.IOException e1) {
      EOFSeen = true;
      // With curPos of 1 or less there is no text before the failing character to report, so an
      // empty string is given.
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
      if (curChar == '\n' || curChar == '\r') {
         error_line++;
         error_column = 0;
      }
      else
         error_column++;
   }
   // Undoes the failing character itself, so that GetImage returns only the text matched before
   // it.
   if (!EOFSeen) {
      input_stream.backup(1);
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
   }
   throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, 0);
  }
}

}
