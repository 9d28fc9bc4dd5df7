/*
 * Applies a fixed sequence of bitwise AND, AND-NOT, OR, XOR and NOT steps to the numbered word
 * fields of a shared CipherState, one assignment at a time. BitslicedCipher keeps the state it was
 * built with, and process changes that state in place. The byte arrays passed to process play no
 * part, so results can only be seen through the state's fields afterwards. Because only bitwise
 * operators are used, every bit position of the words runs the same circuit independently of the
 * others. Fields are reused as scratch space many times, so each step depends on the values left
 * by the steps before it and the order cannot be rearranged.
 */
package com.google.android.crypto;

/**
 * Holds nothing but a reference to the state. If two instances are built on the same CipherState,
 * their calls to process act on one shared set of words.
 */
final class BitslicedCipher implements BlockTransform {

    /**
     * Referenced, not owned: callers that keep their own reference see every change process makes.
     */
    final CipherState state;

    /**
     * Stores the argument without checking it. A null is accepted here and only fails as a
     * NullPointerException on the first field access in process.
     */
    BitslicedCipher(CipherState state) {
        this.state = state;
    }

    /**
     * Runs a fixed boolean circuit over the words held in {@link CipherState}.
     * The byte arrays are not read or written here.
     */
    @Override
    public void process(byte[] input, byte[] output) {
        // w26 is never assigned in this method, so every term built from it sees the value the
        // state held on entry. These opening steps form w1 = (((w26 & w66) ^ w139) | w42) & ~w124.
        // For one lane with w26=1, w66=1, w139=0, w42=0 and w124=0, that gives 1, then 1, then 1,
        // then 1 & ~0 = 1.
        state.w1 = state.w26 & state.w66;
        state.w1 = state.w139 ^ state.w1;
        state.w1 = state.w1 | state.w42;
        state.w1 = state.w1 & (~ state.w124);
        // This shape repeats throughout. A masked term (here w26 with w4 cleared) is XORed with
        // another word, and the result is XORed into a field, which therefore keeps a running sum
        // of its old content. Here w144 and then w1 take it in.
        state.w177 = state.w26 & (~ state.w4);
        state.w177 = state.w50 ^ state.w177;
        state.w144 = state.w177 ^ state.w144;
        state.w1 = state.w144 ^ state.w1;
        // w181 reads its own old value inside the mask, so its prior content matters. After the
        // w184 offset it is folded into w138, and w138 into w174, before w138 is reused for a
        // fresh value.
        state.w181 = state.w26 & (~ state.w181);
        state.w181 = state.w184 ^ state.w181;
        state.w138 = state.w181 ^ state.w138;
        state.w174 = state.w138 ^ state.w174;
        state.w138 = state.w26 & (~ state.w4);
        state.w138 = state.w66 ^ state.w138;
        state.w100 = state.w138 ^ state.w100;
        state.w148 = state.w100 ^ state.w148;
        state.w100 = state.w26 & (~ state.w50);
        state.w44 = state.w100 ^ state.w44;
        state.w64 = state.w44 ^ state.w64;
        // w139 is updated in place twice. First it is masked by w26 and offset by w180, and that
        // form is folded into w168. Then it is masked by w42 and offset by w71, and that second
        // form waits until it is masked by w34.
        state.w139 = state.w26 & state.w139;
        state.w139 = state.w180 ^ state.w139;
        state.w168 = state.w139 ^ state.w168;
        state.w139 = state.w42 & state.w139;
        state.w139 = state.w71 ^ state.w139;
        // The old w186 is XORed with w26 before it is complemented inside the mask. So a bit
        // survives w42 & ~(...) only where w42 is set and w186 equals w26. The result then takes
        // the w127 offset, an OR with w124 and the w168 offset.
        state.w186 = state.w186 ^ state.w26;
        state.w186 = state.w42 & (~ state.w186);
        state.w186 = state.w127 ^ state.w186;
        state.w186 = state.w124 | state.w186;
        state.w186 = state.w168 ^ state.w186;
        // Four chained XORs each fold the updated previous field into the next. w5 ends as the
        // parity of the original w122, w128, w101, w82 and w5, while the middle fields hold
        // partial sums. For one lane with inputs 1,0,1,1,0: w128=1, w101=0, w82=1, w5=1.
        state.w128 = state.w122 ^ state.w128;
        state.w101 = state.w128 ^ state.w101;
        state.w82 = state.w101 ^ state.w82;
        state.w5 = state.w82 ^ state.w5;
        // w82 is first w21 | w5, so that w101 and w128 can be taken from it before it is narrowed.
        // w128 becomes w5 & ~w21, and the final w82 is ((w21 | w5) & ~w37) ^ w5. For one lane with
        // w5=1, w21=0, w37=0: 1, then 1, then 1 ^ 1 = 0.
        state.w82 = state.w21 | state.w5;
        state.w101 = state.w37 | state.w82;
        state.w128 = state.w82 & (~ state.w21);
        state.w82 = state.w82 & (~ state.w37);
        state.w82 = state.w5 ^ state.w82;
        state.w122 = state.w5 & state.w21;
        state.w168 = state.w37 | state.w122;
        state.w168 = state.w128 ^ state.w168;
        state.w165 = state.w168 ^ state.w165;
        // Rebuilding w37 | w122 and XORing w122 back out leaves w37 & ~w122. With w37=1 and
        // w122=0, the OR is 1 and 0 ^ 1 = 1. With both set, the OR is 1 and 1 ^ 1 = 0.
        state.w128 = state.w37 | state.w122;
        state.w128 = state.w122 ^ state.w128;
        state.w127 = state.w122 & (~ state.w37);
        state.w71 = state.w37 | state.w122;
        state.w71 = state.w29 & state.w71;
        // XORing w122 with w122 & ~w37 leaves w122 & w37. So w180 is set only where w29 is set and
        // w122 and w37 are not both set. For one lane with w122=1, w37=1, w29=1: 1 & ~1 = 0, then
        // 1 ^ 0 = 1, then 1 & ~1 = 0.
        state.w180 = state.w122 & (~ state.w37);
        state.w180 = state.w122 ^ state.w180;
        state.w180 = state.w29 & (~ state.w180);
        // w122 is reassigned to w154 & ~w5, using the freshly accumulated w5. w49 and w44 are then
        // formed from it, with w121 applied to w49 by OR and to w44 by AND-NOT.
        state.w122 = state.w154 & (~ state.w5);
        state.w49 = state.w122 ^ state.w49;
        state.w49 = state.w121 | state.w49;
        state.w44 = state.w33 & (~ state.w122);
        state.w44 = state.w122 ^ state.w44;
        state.w44 = state.w44 & (~ state.w121);
        // w33 & ~w122 is computed again after w100 was changed. The changed w100 has already gone
        // into w49, and the plain masked value is needed again later as an offset.
        state.w100 = state.w33 & (~ state.w122);
        state.w100 = state.w5 ^ state.w100;
        state.w49 = state.w100 ^ state.w49;
        state.w100 = state.w33 & (~ state.w122);
        // w138 starts as w5 | w122 and feeds w66, w28 and w181 before it is replaced by (w33 &
        // that OR) ^ w122. Reading it for those three first is what keeps them on the OR form.
        // w184 keeps the second form with w121 cleared.
        state.w138 = state.w5 | state.w122;
        state.w66 = state.w138 & (~ state.w121);
        state.w28 = state.w138 ^ state.w28;
        state.w181 = state.w138 ^ state.w33;
        state.w138 = state.w33 & state.w138;
        state.w138 = state.w122 ^ state.w138;
        state.w184 = state.w138 & (~ state.w121);
        state.w144 = state.w33 & (~ state.w5);
        state.w177 = state.w121 | state.w144;
        state.w177 = state.w181 ^ state.w177;
        state.w177 = state.w51 | state.w177;
        // w181 now holds w5 ^ w21. The block below combines it repeatedly with w37, w29 and w84,
        // each time masking and then XORing, to build w52, w166, w101, w82 and w128.
        state.w181 = state.w5 ^ state.w21;
        state.w52 = state.w181 & (~ state.w37);
        state.w52 = state.w5 ^ state.w52;
        state.w166 = state.w29 & (~ state.w181);
        state.w166 = state.w82 ^ state.w166;
        state.w166 = state.w84 & (~ state.w166);
        state.w101 = state.w181 ^ state.w101;
        state.w101 = state.w29 & (~ state.w101);
        state.w101 = state.w52 ^ state.w101;
        state.w52 = state.w181 & (~ state.w37);
        state.w52 = state.w21 ^ state.w52;
        state.w82 = state.w29 & (~ state.w52);
        state.w82 = state.w5 ^ state.w82;
        state.w82 = state.w84 & state.w82;
        state.w82 = state.w165 ^ state.w82;
        state.w52 = state.w29 & (~ state.w52);
        state.w52 = state.w128 ^ state.w52;
        state.w52 = state.w84 & (~ state.w52);
        state.w128 = state.w29 & (~ state.w181);
        state.w128 = state.w168 ^ state.w128;
        state.w128 = state.w84 & state.w128;
        state.w128 = state.w101 ^ state.w128;
        // w128 is read into the OR for w101 before it is masked by w121 itself. So w101 gets w121
        // | w128 and w128 gets w128 & w121, both from the same prior value. In the other order,
        // w101 would reduce to w121.
        state.w101 = state.w121 | state.w128;
        state.w128 = state.w128 & state.w121;
        // w127 and w180 each absorb the previous one, and w166 then takes w180 in. The result
        // feeds w108 through an OR with w121 and w164 through an AND with w121, with w82 as the
        // common offset.
        state.w127 = state.w181 ^ state.w127;
        state.w180 = state.w127 ^ state.w180;
        state.w166 = state.w180 ^ state.w166;
        state.w180 = state.w121 | state.w166;
        state.w180 = state.w82 ^ state.w180;
        state.w108 = state.w180 ^ state.w108;
        // w180 is reset to w93 ^ w108 using the just-updated w108. It is held unchanged until it
        // becomes the offset for a w162 term much further on.
        state.w180 = state.w93 ^ state.w108;
        state.w166 = state.w121 & state.w166;
        state.w166 = state.w82 ^ state.w166;
        state.w164 = state.w166 ^ state.w164;
        // w119 is read in its masked form for w41 before it is reset to w164 ^ w38. w131 is read
        // as the offset before it is reset to w38 & w164.
        state.w119 = state.w164 & state.w119;
        state.w119 = state.w131 ^ state.w119;
        state.w41 = state.w119 ^ state.w41;
        state.w119 = state.w164 ^ state.w38;
        state.w131 = state.w38 & state.w164;
        // w6 and w58 follow the same pattern: w164 with the old value cleared out of it, an XOR
        // offset, then accumulation into w84 or w31. Both are then reset to plain combinations of
        // w38 and w164. w6 and w173 get w38 & ~w164, and w58 gets w38 & w164.
        state.w6 = state.w164 & (~ state.w6);
        state.w6 = state.w173 ^ state.w6;
        state.w84 = state.w6 ^ state.w84;
        state.w6 = state.w38 & (~ state.w164);
        state.w173 = state.w38 & (~ state.w164);
        state.w58 = state.w164 & (~ state.w58);
        state.w58 = state.w172 ^ state.w58;
        state.w31 = state.w58 ^ state.w31;
        state.w58 = state.w38 & state.w164;
        state.w83 = state.w83 & (~ state.w164);
        state.w83 = state.w172 ^ state.w83;
        state.w83 = state.w83 ^ state.w154;
        state.w71 = state.w127 ^ state.w71;
        state.w52 = state.w71 ^ state.w52;
        state.w101 = state.w52 ^ state.w101;
        state.w34 = state.w101 ^ state.w34;
        // Each of these four reads w34 in a different way. w148 and w174 keep their own bits where
        // w34 is set. w64 and w139 keep the bits of w34 where their own old value is clear. Each
        // is then offset and folded into w161, w7, w47 or w21.
        state.w148 = state.w34 & state.w148;
        state.w148 = state.w68 ^ state.w148;
        state.w161 = state.w148 ^ state.w161;
        state.w174 = state.w34 & state.w174;
        state.w174 = state.w186 ^ state.w174;
        state.w7 = state.w174 ^ state.w7;
        state.w64 = state.w34 & (~ state.w64);
        state.w64 = state.w74 ^ state.w64;
        state.w47 = state.w64 ^ state.w47;
        // The same value w47 & w31 goes into four fields because each copy later takes its own
        // offset: w155 for w64, w167 for w74, w100 for w174, and w39 for w186.
        state.w64 = state.w47 & state.w31;
        state.w74 = state.w47 & state.w31;
        state.w174 = state.w47 & state.w31;
        state.w186 = state.w47 & state.w31;
        state.w139 = state.w34 & (~ state.w139);
        state.w139 = state.w1 ^ state.w139;
        state.w21 = state.w139 ^ state.w21;
        // w139 now becomes w84 | w21, using the w21 just updated. The older masked form was
        // consumed by that update. This OR form is kept until it is offset by w5 & w21 near the
        // end.
        state.w139 = state.w84 | state.w21;
        // w149 is the sum of w128 and w52. The block after it uses w149 as the selecting word in
        // pairs such as w114 = (w114 & w149) ^ w171. w2, which is only read in this method, is
        // then applied by AND, AND-NOT or OR depending on the term.
        state.w128 = state.w52 ^ state.w128;
        state.w149 = state.w128 ^ state.w149;
        state.w114 = state.w114 & state.w149;
        state.w114 = state.w171 ^ state.w114;
        state.w60 = state.w60 & state.w149;
        state.w60 = state.w97 ^ state.w60;
        // Per lane, w60 & ~w2 keeps the masked term only where w2 is clear, so w60 reduces to w114
        // wherever w2 is set. For one lane with w60=1, w2=1, w114=0, the result is 0.
        state.w60 = state.w60 & (~ state.w2);
        state.w60 = state.w114 ^ state.w60;
        state.w114 = state.w149 & (~ state.w81);
        state.w114 = state.w175 ^ state.w114;
        state.w114 = state.w114 | state.w2;
        state.w175 = state.w149 & (~ state.w142);
        state.w175 = state.w19 ^ state.w175;
        state.w175 = state.w175 | state.w2;
        state.w94 = state.w149 & (~ state.w94);
        state.w94 = state.w142 ^ state.w94;
        state.w94 = state.w2 & state.w94;
        state.w56 = state.w56 & state.w149;
        state.w56 = state.w40 ^ state.w56;
        // w171 was read as the offset for w114 before it is ORed with w149 here, so the two uses
        // see different values. The new w171 is then folded into both w114 and w94.
        state.w171 = state.w149 | state.w171;
        state.w171 = state.w81 ^ state.w171;
        state.w114 = state.w171 ^ state.w114;
        state.w94 = state.w171 ^ state.w94;
        state.w102 = state.w102 ^ state.w149;
        state.w175 = state.w102 ^ state.w175;
        state.w167 = state.w149 & state.w167;
        state.w167 = state.w97 ^ state.w167;
        state.w167 = state.w167 | state.w2;
        state.w167 = state.w56 ^ state.w167;
        state.w56 = state.w19 & (~ state.w149);
        state.w56 = state.w2 | state.w56;
        state.w97 = state.w149 & (~ state.w97);
        state.w97 = state.w95 ^ state.w97;
        state.w56 = state.w97 ^ state.w56;
        state.w97 = state.w149 & (~ state.w24);
        state.w97 = state.w72 ^ state.w97;
        state.w97 = state.w97 & (~ state.w2);
        state.w19 = state.w19 ^ state.w149;
        state.w97 = state.w19 ^ state.w97;
        state.w136 = state.w149 & (~ state.w136);
        state.w136 = state.w158 ^ state.w136;
        state.w136 = state.w2 | state.w136;
        state.w183 = state.w149 & state.w183;
        state.w183 = state.w185 ^ state.w183;
        state.w136 = state.w183 ^ state.w136;
        // w183 and w185 start from the same w33 & ~w5. w185 goes on through w122, w121, w95, w51
        // and w49. w183 stays untouched until it is offset by w91.
        state.w183 = state.w33 & (~ state.w5);
        state.w185 = state.w33 & (~ state.w5);
        state.w185 = state.w122 ^ state.w185;
        state.w185 = state.w185 & (~ state.w121);
        // w158 is w154 | w5 only long enough to build w19, w72 and w122, and is then replaced by
        // w154 & w5. w122 ends as w158 ^ (w33 & ~w158), which is w158 | w33. For one lane with
        // w158=0 and w33=1 this gives 1, and with w158=1 it gives 1 ^ 0 = 1.
        state.w158 = state.w154 | state.w5;
        state.w19 = state.w33 & (~ state.w158);
        state.w72 = state.w33 & (~ state.w158);
        state.w72 = state.w122 ^ state.w72;
        state.w122 = state.w33 & (~ state.w158);
        state.w122 = state.w158 ^ state.w122;
        state.w158 = state.w154 & state.w5;
        state.w95 = state.w5 & (~ state.w154);
        state.w185 = state.w95 ^ state.w185;
        state.w185 = state.w51 | state.w185;
        state.w185 = state.w49 ^ state.w185;
        state.w49 = state.w33 & (~ state.w95);
        state.w49 = state.w95 ^ state.w49;
        state.w49 = state.w121 & (~ state.w49);
        state.w49 = state.w144 ^ state.w49;
        state.w49 = state.w51 | state.w49;
        // w95 is w5 & ~w154, so w5 & ~w95 reduces to w5 & w154. For one lane with w5=1 and w154=1,
        // w95 is 0 and w144 is 1. With w154=0, w95 is 1 and w144 is 0.
        state.w144 = state.w5 & (~ state.w95);
        state.w102 = state.w121 | state.w144;
        // w91 is accumulated with w144 and immediately folded into w177. It is then overwritten by
        // (w33 & w95) ^ w95, which is w95 & ~w33, and w171, w66, w144 and w102 all take that form
        // in.
        state.w91 = state.w144 ^ state.w91;
        state.w177 = state.w91 ^ state.w177;
        state.w91 = state.w33 & state.w95;
        state.w91 = state.w95 ^ state.w91;
        state.w171 = state.w91 & state.w121;
        state.w171 = state.w144 ^ state.w171;
        state.w171 = state.w51 | state.w171;
        state.w66 = state.w91 ^ state.w66;
        state.w66 = state.w51 | state.w66;
        state.w144 = state.w121 | state.w91;
        state.w144 = state.w138 ^ state.w144;
        state.w171 = state.w144 ^ state.w171;
        state.w102 = state.w91 ^ state.w102;
        state.w102 = state.w102 & (~ state.w51);
        // w91 is reset to w154 ^ w5 and is not reassigned again until the final step of the
        // method. In between it is read as an offset for w19, w183 and w44 and inside w33 & w91.
        state.w91 = state.w154 ^ state.w5;
        state.w100 = state.w91 ^ state.w100;
        state.w100 = state.w100 & (~ state.w121);
        state.w100 = state.w122 ^ state.w100;
        state.w102 = state.w100 ^ state.w102;
        state.w102 = state.w123 & (~ state.w102);
        state.w102 = state.w171 ^ state.w102;
        state.w135 = state.w102 ^ state.w135;
        // w102 = (w26 & w135 & ~w34) | w105. For one lane with w26=1, w135=1, w34=0, w105=0 this
        // gives 1. Setting w105 forces the result to 1 whatever the other inputs are.
        state.w102 = state.w26 & state.w135;
        state.w102 = state.w102 & (~ state.w34);
        state.w102 = state.w105 | state.w102;
        // w171 = w10 ^ w135 and w122 = w171 ^ w26 form a three-way parity. w144 = w10 & ~w135 is
        // the source for w138 and w142. All three must be set before the lines below read them.
        state.w171 = state.w10 ^ state.w135;
        state.w100 = state.w26 & state.w171;
        state.w122 = state.w171 ^ state.w26;
        state.w144 = state.w10 & (~ state.w135);
        state.w138 = state.w26 & state.w144;
        state.w138 = state.w10 ^ state.w138;
        state.w81 = state.w138 | state.w34;
        state.w81 = state.w10 ^ state.w81;
        state.w81 = state.w105 | state.w81;
        state.w142 = state.w26 & state.w144;
        state.w128 = state.w34 & (~ state.w142);
        state.w128 = state.w10 ^ state.w128;
        state.w52 = state.w34 & (~ state.w142);
        state.w52 = state.w171 ^ state.w52;
        state.w142 = state.w34 & state.w142;
        state.w142 = state.w26 ^ state.w142;
        state.w142 = state.w142 & (~ state.w105);
        state.w142 = state.w52 ^ state.w142;
        state.w52 = state.w26 & (~ state.w144);
        state.w52 = state.w135 ^ state.w52;
        // XORing w135 with w26 & ~w135 yields w26 | w135, because the two terms never share a set
        // bit. For one lane with w26=1, w135=0 this gives 0 ^ 1 = 1, and with w26=0, w135=1 it
        // gives 1 ^ 0 = 1. w148 and a narrowed w1 are both taken from this OR with w34 cleared.
        state.w1 = state.w26 & (~ state.w135);
        state.w1 = state.w135 ^ state.w1;
        state.w148 = state.w1 & (~ state.w34);
        state.w148 = state.w26 ^ state.w148;
        state.w148 = state.w105 | state.w148;
        state.w1 = state.w1 & (~ state.w34);
        // After w37 takes in the masked w175, the next fields are plain two-input functions of w7
        // and w37. w175 = w7 ^ w37 and w94 = w7 & w37. w68 and w101 both equal w37 & ~w7, and w71
        // = w7 | w37. w127 and w172 both reduce to w7 & ~w37.
        state.w175 = state.w135 & (~ state.w175);
        state.w175 = state.w94 ^ state.w175;
        state.w37 = state.w175 ^ state.w37;
        state.w175 = state.w7 ^ state.w37;
        state.w94 = state.w7 & state.w37;
        state.w68 = state.w37 & (~ state.w94);
        state.w101 = state.w37 & (~ state.w7);
        state.w71 = state.w7 | state.w37;
        state.w127 = state.w71 & (~ state.w37);
        state.w172 = state.w7 & (~ state.w37);
        // w167 is accumulated into w89 and then rebuilt as ((w135 & w10 & w26) ^ w144) & w34. At
        // that point w144 still holds w10 & ~w135, so the reset of w144 a few steps down has to
        // come after this read.
        state.w167 = state.w135 & (~ state.w167);
        state.w167 = state.w114 ^ state.w167;
        state.w89 = state.w167 ^ state.w89;
        state.w167 = state.w135 & state.w10;
        state.w167 = state.w26 & state.w167;
        state.w167 = state.w144 ^ state.w167;
        state.w167 = state.w34 & state.w167;
        state.w114 = state.w10 | state.w135;
        state.w166 = state.w26 & (~ state.w114);
        state.w166 = state.w144 ^ state.w166;
        state.w166 = state.w166 & (~ state.w34);
        // w144 is switched to (w10 | w135) ^ w26 only after w166 and w167 have read its older
        // value. w81 then takes the sum of this new w144, w167 and its own earlier value.
        state.w144 = state.w114 ^ state.w26;
        state.w167 = state.w144 ^ state.w167;
        state.w81 = state.w167 ^ state.w81;
        state.w100 = state.w114 ^ state.w100;
        state.w100 = state.w100 | state.w34;
        state.w100 = state.w138 ^ state.w100;
        state.w60 = state.w135 & (~ state.w60);
        state.w60 = state.w136 ^ state.w60;
        state.w67 = state.w60 ^ state.w67;
        state.w60 = state.w26 & (~ state.w135);
        state.w60 = state.w34 & (~ state.w60);
        state.w136 = state.w26 & state.w135;
        state.w136 = state.w171 ^ state.w136;
        state.w136 = state.w136 | state.w34;
        state.w136 = state.w10 ^ state.w136;
        state.w136 = state.w136 & (~ state.w105);
        state.w136 = state.w100 ^ state.w136;
        state.w136 = state.w2 & (~ state.w136);
        state.w136 = state.w81 ^ state.w136;
        state.w134 = state.w136 ^ state.w134;
        state.w97 = state.w135 & (~ state.w97);
        state.w97 = state.w56 ^ state.w97;
        state.w15 = state.w97 ^ state.w15;
        // w97 = w135 & ~w10 and w56 = w135 & ~w97, which equals w135 & w10. For one lane with
        // w135=1, w10=1, w97 is 0 and w56 is 1. With w10=0, w97 is 1 and w56 is 0.
        state.w97 = state.w135 & (~ state.w10);
        state.w56 = state.w135 & (~ state.w97);
        state.w56 = state.w34 & (~ state.w56);
        state.w56 = state.w105 | state.w56;
        state.w56 = state.w128 ^ state.w56;
        state.w56 = state.w2 & (~ state.w56);
        // w1 passes through the w105 OR and the w2 AND before the w142 offset, and is accumulated
        // into w39. From here, w39 with w31, w47 and w89 drives the large block that follows.
        state.w1 = state.w97 ^ state.w1;
        state.w1 = state.w105 | state.w1;
        state.w1 = state.w166 ^ state.w1;
        state.w1 = state.w2 & state.w1;
        state.w1 = state.w142 ^ state.w1;
        state.w39 = state.w1 ^ state.w39;
        // w1 becomes w39 & w31, and both w142 and w166 start from w47 & w1. w142 then keeps the
        // bits of w89 where (w47 & w1) ^ w39 is clear.
        state.w1 = state.w39 & state.w31;
        state.w142 = state.w47 & state.w1;
        state.w142 = state.w39 ^ state.w142;
        state.w142 = state.w89 & (~ state.w142);
        state.w166 = state.w47 & state.w1;
        state.w128 = state.w47 & (~ state.w39);
        state.w128 = state.w31 ^ state.w128;
        state.w128 = state.w128 | state.w89;
        state.w136 = state.w39 & state.w7;
        state.w81 = state.w7 & (~ state.w136);
        state.w186 = state.w39 ^ state.w186;
        state.w100 = state.w47 & (~ state.w39);
        state.w171 = state.w39 & (~ state.w7);
        state.w167 = state.w31 ^ state.w39;
        state.w144 = state.w47 & (~ state.w167);
        state.w144 = state.w31 ^ state.w144;
        state.w144 = state.w89 & state.w144;
        state.w144 = state.w39 ^ state.w144;
        state.w82 = state.w47 & (~ state.w167);
        state.w82 = state.w1 ^ state.w82;
        state.w82 = state.w82 & (~ state.w89);
        state.w181 = state.w47 & state.w167;
        state.w168 = state.w47 & state.w167;
        state.w74 = state.w167 ^ state.w74;
        state.w74 = state.w74 & (~ state.w89);
        state.w165 = state.w47 & (~ state.w167);
        state.w176 = state.w39 & state.w15;
        // w182 holds w31 | w39 for one step, so that w100 can become its XOR with w47 & ~w39. It
        // is then narrowed to (w47 & ~(w31 | w39)) ^ w1, offset into w74, and masked by w89.
        state.w182 = state.w31 | state.w39;
        state.w100 = state.w182 ^ state.w100;
        state.w111 = state.w100 | state.w89;
        state.w111 = state.w168 ^ state.w111;
        state.w142 = state.w100 ^ state.w142;
        state.w182 = state.w47 & (~ state.w182);
        state.w182 = state.w1 ^ state.w182;
        state.w74 = state.w182 ^ state.w74;
        state.w182 = state.w89 & state.w182;
        // w1 and w100 are reset to w7 & ~w39 and w31 & ~w39. Reads of w100 before the OR with w39
        // see w31 & ~w39, and reads after it see (w31 & ~w39) | w39, which is w31 | w39.
        state.w1 = state.w7 & (~ state.w39);
        state.w100 = state.w31 & (~ state.w39);
        state.w181 = state.w100 ^ state.w181;
        state.w128 = state.w181 ^ state.w128;
        state.w181 = state.w100 | state.w89;
        state.w178 = state.w47 & (~ state.w100);
        state.w174 = state.w100 ^ state.w174;
        state.w99 = state.w174 & (~ state.w89);
        state.w99 = state.w186 ^ state.w99;
        state.w174 = state.w174 & (~ state.w89);
        state.w174 = state.w31 ^ state.w174;
        state.w100 = state.w100 | state.w39;
        state.w163 = state.w47 & state.w100;
        state.w163 = state.w163 & (~ state.w89);
        state.w165 = state.w100 ^ state.w165;
        state.w165 = state.w89 & state.w165;
        state.w165 = state.w168 ^ state.w165;
        state.w168 = state.w47 & state.w100;
        state.w168 = state.w100 ^ state.w168;
        state.w168 = state.w168 & (~ state.w89);
        state.w168 = state.w186 ^ state.w168;
        // w186 is reused as w39 | w7 once its accumulated value has gone into w99 and w168. w100 =
        // (w39 | w7) & ~w7 reduces to w39 & ~w7, which feeds w113 through an OR with w15.
        state.w186 = state.w39 | state.w7;
        state.w100 = state.w186 & (~ state.w7);
        state.w113 = state.w15 | state.w100;
        // w155 = w39 & ~w31 seeds w166, w178 and w64. Each takes an XOR offset, a w89 gate and a
        // second offset before meeting the w63 selector. w155 itself is reset to w39 ^ w7 at the
        // end of this block.
        state.w155 = state.w39 & (~ state.w31);
        state.w166 = state.w155 ^ state.w166;
        state.w182 = state.w166 ^ state.w182;
        state.w166 = state.w166 & (~ state.w89);
        state.w166 = state.w39 ^ state.w166;
        state.w178 = state.w155 ^ state.w178;
        state.w181 = state.w178 ^ state.w181;
        state.w178 = state.w47 & state.w155;
        state.w178 = state.w167 ^ state.w178;
        state.w163 = state.w178 ^ state.w163;
        state.w64 = state.w155 ^ state.w64;
        state.w178 = state.w64 & (~ state.w89);
        state.w178 = state.w155 ^ state.w178;
        state.w64 = state.w64 & (~ state.w89);
        state.w64 = state.w47 ^ state.w64;
        state.w155 = state.w39 ^ state.w7;
        // w97 still holds w135 & ~w10. w60 combines w26 & w97 with the earlier w34 & ~(w26 &
        // ~w135) term, is gated by w105, and is offset by (w34 & ~w97) ^ w122. The result goes
        // into w56, which is then XORed with w33.
        state.w167 = state.w26 & state.w97;
        state.w60 = state.w167 ^ state.w60;
        state.w60 = state.w60 & (~ state.w105);
        state.w167 = state.w34 & (~ state.w97);
        state.w167 = state.w122 ^ state.w167;
        state.w60 = state.w167 ^ state.w60;
        state.w56 = state.w60 ^ state.w56;
        state.w56 = state.w56 ^ state.w33;
        // w97 is reused in place as (w26 & ~w97) ^ w114, and then splits w34. w34 & ~w97 builds
        // w148 through w52 and the w2 gate. w34 & w97 builds w102 with the w138 offset. Both are
        // summed into w45.
        state.w97 = state.w26 & (~ state.w97);
        state.w97 = state.w114 ^ state.w97;
        state.w114 = state.w34 & (~ state.w97);
        state.w114 = state.w52 ^ state.w114;
        state.w148 = state.w114 ^ state.w148;
        state.w148 = state.w2 & (~ state.w148);
        state.w97 = state.w34 & state.w97;
        state.w97 = state.w138 ^ state.w97;
        state.w102 = state.w97 ^ state.w102;
        state.w148 = state.w102 ^ state.w148;
        state.w45 = state.w148 ^ state.w45;
        // w148 and w102 both take w7 & w45 because each later gets its own offset, w151 for w148
        // and w98 for w102. w127 keeps the bits of w45 outside w7 & ~w37.
        state.w148 = state.w7 & state.w45;
        state.w102 = state.w7 & state.w45;
        state.w127 = state.w45 & (~ state.w127);
        state.w19 = state.w91 ^ state.w19;
        state.w184 = state.w19 ^ state.w184;
        state.w183 = state.w91 ^ state.w183;
        state.w44 = state.w183 ^ state.w44;
        state.w49 = state.w44 ^ state.w49;
        state.w44 = state.w33 & (~ state.w91);
        state.w44 = state.w154 ^ state.w44;
        state.w44 = state.w44 & (~ state.w51);
        state.w44 = state.w72 ^ state.w44;
        state.w44 = state.w123 & (~ state.w44);
        state.w44 = state.w49 ^ state.w44;
        state.w20 = state.w44 ^ state.w20;
        // (w4 | w20) & ~w4 leaves w20 & ~w4. For one lane with w20=1 and w4=0 this gives 1, and
        // any lane with w4 set gives 0. The four fields that follow all start as w36 | w44 so that
        // each can take a different offset.
        state.w44 = state.w4 | state.w20;
        state.w44 = state.w44 & (~ state.w4);
        state.w49 = state.w36 | state.w44;
        state.w49 = state.w4 ^ state.w49;
        state.w72 = state.w36 | state.w44;
        state.w154 = state.w36 | state.w44;
        state.w183 = state.w36 | state.w44;
        state.w19 = state.w4 & (~ state.w20);
        state.w19 = state.w19 & (~ state.w36);
        state.w19 = state.w44 ^ state.w19;
        state.w19 = state.w140 & (~ state.w19);
        // w44 and w97 are redefined from w20 and w4 in turn: first w20 & w4, then w4 & ~w20, then
        // w20 & ~w4, and finally w97 = w20 ^ w4. Each earlier form is read before the next one
        // replaces it.
        state.w44 = state.w20 & state.w4;
        state.w97 = state.w4 & (~ state.w44);
        state.w138 = state.w36 | state.w97;
        state.w138 = state.w44 ^ state.w138;
        state.w44 = state.w20 & (~ state.w4);
        state.w72 = state.w44 ^ state.w72;
        state.w72 = state.w140 & (~ state.w72);
        state.w114 = state.w44 & (~ state.w36);
        state.w114 = state.w140 & (~ state.w114);
        state.w44 = state.w44 & (~ state.w36);
        state.w44 = state.w97 ^ state.w44;
        state.w72 = state.w44 ^ state.w72;
        state.w114 = state.w44 ^ state.w114;
        state.w44 = state.w140 & state.w20;
        state.w97 = state.w20 ^ state.w4;
        state.w154 = state.w97 ^ state.w154;
        state.w44 = state.w154 ^ state.w44;
        state.w154 = state.w140 & state.w97;
        state.w154 = state.w49 ^ state.w154;
        state.w154 = state.w154 & state.w12;
        state.w49 = state.w36 | state.w97;
        state.w49 = state.w20 ^ state.w49;
        state.w19 = state.w49 ^ state.w19;
        state.w154 = state.w19 ^ state.w154;
        // w19 reads w154 before it is narrowed. So w19 gets w124 & ~w154 and w154 gets w154 &
        // ~w124 from the same value. The two halves never share a set bit, and both are later
        // offset by w52.
        state.w19 = state.w124 & (~ state.w154);
        state.w154 = state.w154 & (~ state.w124);
        state.w49 = state.w36 | state.w97;
        state.w49 = state.w4 ^ state.w49;
        state.w52 = state.w140 & (~ state.w49);
        state.w52 = state.w183 ^ state.w52;
        state.w52 = state.w12 & state.w52;
        state.w52 = state.w72 ^ state.w52;
        state.w19 = state.w52 ^ state.w19;
        // w63 selects eight words in turn. Each is masked by w63 in one polarity and then offset
        // by another field, so a term formed as w63 & x reduces to its offset alone wherever w63
        // is clear. For example, w178 becomes w166 in every lane where w63 is 0.
        state.w63 = state.w19 ^ state.w63;
        state.w178 = state.w63 & state.w178;
        state.w178 = state.w166 ^ state.w178;
        state.w142 = state.w63 & state.w142;
        state.w142 = state.w181 ^ state.w142;
        state.w99 = state.w63 & (~ state.w99);
        state.w99 = state.w168 ^ state.w99;
        state.w174 = state.w63 & (~ state.w174);
        state.w174 = state.w163 ^ state.w174;
        state.w82 = state.w63 & (~ state.w82);
        state.w82 = state.w74 ^ state.w82;
        state.w111 = state.w63 & state.w111;
        state.w111 = state.w165 ^ state.w111;
        state.w182 = state.w63 & (~ state.w182);
        state.w182 = state.w128 ^ state.w182;
        state.w64 = state.w63 & state.w64;
        state.w64 = state.w144 ^ state.w64;
        state.w154 = state.w52 ^ state.w154;
        state.w53 = state.w154 ^ state.w53;
        // w49 and w97 reuse the pattern of a w140 gate, then an offset, then a w12 gate. w124 then
        // splits w97. The bits of w124 outside w97 go into w114 and then w11. The bits of w97
        // outside w124, with the w49 and w123 offsets, become the new w97.
        state.w49 = state.w140 & (~ state.w49);
        state.w49 = state.w4 ^ state.w49;
        state.w49 = state.w12 & (~ state.w49);
        state.w49 = state.w44 ^ state.w49;
        state.w97 = state.w140 & state.w97;
        state.w97 = state.w138 ^ state.w97;
        state.w97 = state.w12 & state.w97;
        state.w97 = state.w114 ^ state.w97;
        state.w114 = state.w124 & (~ state.w97);
        state.w114 = state.w49 ^ state.w114;
        state.w11 = state.w114 ^ state.w11;
        // (w11 & ~w41) ^ w41 equals w11 | w41, and (w11 & w41) ^ w41 equals w41 & ~w11. For one
        // lane with w11=0, w41=1, both give 1. With w11=1, w41=1, they give 1 and 0.
        state.w114 = state.w11 & (~ state.w41);
        state.w114 = state.w41 ^ state.w114;
        state.w138 = state.w11 & state.w41;
        state.w44 = state.w11 & state.w41;
        state.w44 = state.w41 ^ state.w44;
        state.w154 = state.w44 & (~ state.w134);
        state.w154 = state.w138 ^ state.w154;
        state.w44 = state.w44 & (~ state.w134);
        state.w138 = state.w11 & (~ state.w41);
        state.w97 = state.w97 & (~ state.w124);
        state.w97 = state.w49 ^ state.w97;
        state.w97 = state.w97 ^ state.w123;
        // A set of two-input forms of w97 and w83 is prepared. w49 = w97 & ~w83. w52 and w144 both
        // equal w97 | w83. w74 = w97 ^ w83 and w163 = w83 & w97. w168 = w83 & ~w97, and w181 = w83
        // & ~w168, which is again w83 & w97.
        state.w49 = state.w97 & (~ state.w83);
        state.w52 = state.w49 | state.w83;
        state.w144 = state.w97 | state.w83;
        state.w128 = state.w67 | state.w144;
        state.w165 = state.w67 | state.w144;
        state.w74 = state.w97 ^ state.w83;
        state.w163 = state.w83 & state.w97;
        state.w168 = state.w83 & (~ state.w97);
        state.w165 = state.w168 ^ state.w165;
        state.w181 = state.w83 & (~ state.w168);
        // w166 combines w33 & w91 with w158, which now holds w154 & w5. It is accumulated into
        // w125, which after the w51, w123 and w185 steps becomes the increment for w132. w132 then
        // acts as a mask for most of the remaining block.
        state.w166 = state.w33 & state.w91;
        state.w166 = state.w158 ^ state.w166;
        state.w125 = state.w166 ^ state.w125;
        state.w125 = state.w125 & (~ state.w51);
        state.w125 = state.w184 ^ state.w125;
        state.w125 = state.w123 & state.w125;
        state.w125 = state.w185 ^ state.w125;
        state.w132 = state.w125 ^ state.w132;
        state.w125 = state.w0 ^ state.w132;
        state.w185 = state.w36 | state.w132;
        // Several terms in this group mask a word by w132 or its complement, add an offset, and
        // then take an OR with w30. In every lane where w30 is set, those terms are forced to 1
        // before their final XOR.
        state.w184 = state.w132 & (~ state.w48);
        state.w184 = state.w141 ^ state.w184;
        state.w184 = state.w30 | state.w184;
        state.w166 = state.w104 & (~ state.w132);
        state.w166 = state.w187 ^ state.w166;
        state.w166 = state.w30 | state.w166;
        state.w156 = state.w132 & (~ state.w156);
        state.w156 = state.w3 ^ state.w156;
        state.w184 = state.w156 ^ state.w184;
        state.w156 = state.w132 & state.w14;
        state.w156 = state.w18 ^ state.w156;
        state.w156 = state.w30 | state.w156;
        state.w156 = state.w125 ^ state.w156;
        state.w141 = state.w132 & (~ state.w141);
        state.w141 = state.w48 ^ state.w141;
        state.w141 = state.w30 | state.w141;
        // (w132 & w104) ^ w104 gives w104 & ~w132. (w48 & ~w30) ^ w48 then gives w48 & w30, so
        // w125 becomes w104 & ~w132 & w30 before the OR with w38.
        state.w48 = state.w132 & state.w104;
        state.w48 = state.w104 ^ state.w48;
        state.w125 = state.w48 & (~ state.w30);
        state.w125 = state.w48 ^ state.w125;
        state.w125 = state.w125 | state.w38;
        state.w48 = state.w132 & (~ state.w93);
        state.w18 = state.w108 & state.w48;
        state.w3 = state.w48 ^ state.w108;
        state.w3 = state.w3 & state.w36;
        state.w3 = state.w3 & (~ state.w187);
        state.w158 = state.w48 & state.w36;
        // w162 is masked, offset by w137 and accumulated into w17, which sums into w125 and then
        // w112. w125 is then reset to w41 ^ w112, so the w11, w41, w112 and w134 block below
        // starts from the new w112.
        state.w162 = state.w132 & (~ state.w162);
        state.w162 = state.w137 ^ state.w162;
        state.w17 = state.w162 ^ state.w17;
        state.w125 = state.w17 ^ state.w125;
        state.w112 = state.w125 ^ state.w112;
        state.w125 = state.w41 ^ state.w112;
        state.w17 = state.w125 ^ state.w11;
        state.w17 = state.w17 | state.w134;
        state.w162 = state.w11 & (~ state.w125);
        state.w137 = state.w11 & (~ state.w125);
        state.w137 = state.w125 ^ state.w137;
        state.w137 = state.w137 | state.w134;
        // w19 = w112 & ~w41 is the pivot of this block. It offsets w138, is cleared out of w112
        // and w11 for w72, and appears in w183, w60, w167 and w114. Every read sees this form
        // until w19 is reset to w41 & w112.
        state.w19 = state.w112 & (~ state.w41);
        state.w138 = state.w19 ^ state.w138;
        state.w138 = state.w134 & state.w138;
        state.w138 = state.w114 ^ state.w138;
        state.w72 = state.w112 & (~ state.w19);
        state.w72 = state.w11 & (~ state.w72);
        state.w72 = state.w19 ^ state.w72;
        state.w72 = state.w72 | state.w134;
        state.w183 = state.w11 & state.w19;
        state.w183 = state.w183 & (~ state.w134);
        state.w60 = state.w19 & (~ state.w134);
        state.w60 = state.w11 ^ state.w60;
        state.w167 = state.w19 ^ state.w11;
        state.w122 = state.w167 | state.w134;
        state.w122 = state.w114 ^ state.w122;
        // w125 takes w114 | w134 from the value before w114 is XORed with w134. For one lane with
        // w114=1 and w134=1, that gives w125 = 1 and w114 = 0.
        state.w114 = state.w11 & (~ state.w19);
        state.w114 = state.w125 ^ state.w114;
        state.w125 = state.w114 | state.w134;
        state.w114 = state.w114 ^ state.w134;
        // w8 = w41 & ~w112, and w162 = w112 | w8, which equals w112 | w41. w85, w167 and w160 then
        // start from w11 & w162, and w179 from w134 & w162.
        state.w8 = state.w41 & (~ state.w112);
        state.w162 = state.w8 ^ state.w162;
        state.w44 = state.w162 ^ state.w44;
        state.w162 = state.w112 | state.w8;
        state.w85 = state.w11 & state.w162;
        state.w85 = state.w8 ^ state.w85;
        state.w179 = state.w134 & state.w162;
        state.w179 = state.w167 ^ state.w179;
        state.w167 = state.w11 & state.w162;
        state.w167 = state.w19 ^ state.w167;
        state.w167 = state.w167 ^ state.w134;
        state.w160 = state.w11 & state.w162;
        state.w160 = state.w112 ^ state.w160;
        state.w160 = state.w160 | state.w134;
        state.w8 = state.w11 & state.w8;
        state.w8 = state.w19 ^ state.w8;
        state.w160 = state.w8 ^ state.w160;
        // w8 is set to w11 & w112 and read for w72, then set to that same value again. The extra
        // term w41 & w112, held in w19, is added to it next; w19 is then XORed with w11 for w125.
        state.w8 = state.w11 & state.w112;
        state.w72 = state.w8 ^ state.w72;
        state.w8 = state.w11 & state.w112;
        state.w19 = state.w41 & state.w112;
        state.w8 = state.w19 ^ state.w8;
        state.w137 = state.w8 ^ state.w137;
        state.w19 = state.w19 ^ state.w11;
        state.w125 = state.w19 ^ state.w125;
        state.w19 = state.w112 | state.w41;
        state.w19 = state.w11 & (~ state.w19);
        state.w19 = state.w162 ^ state.w19;
        state.w19 = state.w19 & (~ state.w134);
        state.w19 = state.w85 ^ state.w19;
        state.w96 = state.w132 & (~ state.w96);
        state.w96 = state.w98 ^ state.w96;
        state.w96 = state.w96 & (~ state.w30);
        state.w98 = state.w93 ^ state.w132;
        state.w158 = state.w98 ^ state.w158;
        state.w158 = state.w187 | state.w158;
        // w162 is reused as w93 & w132 and becomes a second selector. w8, w153 and w150 are formed
        // from w108 against w162 in one polarity and gated by w36 or w187. Most of these end up
        // summed into w3 and then w117.
        state.w85 = state.w108 & state.w132;
        state.w162 = state.w93 & state.w132;
        state.w85 = state.w162 ^ state.w85;
        state.w85 = state.w36 | state.w85;
        // (w108 & ~w162) ^ w162 equals w108 | w162. For one lane with w108=0, w162=1 this gives 0
        // ^ 1 = 1, and with w108=1, w162=0 it gives 1 ^ 0 = 1.
        state.w8 = state.w108 & (~ state.w162);
        state.w8 = state.w162 ^ state.w8;
        state.w8 = state.w8 & (~ state.w187);
        state.w153 = state.w108 & (~ state.w162);
        state.w153 = state.w48 ^ state.w153;
        state.w153 = state.w153 & (~ state.w36);
        state.w133 = state.w108 & (~ state.w162);
        state.w133 = state.w132 ^ state.w133;
        state.w153 = state.w133 ^ state.w153;
        state.w3 = state.w153 ^ state.w3;
        // The OR with w140 forces w3 to 1 in every lane where w140 is set, before w8, built
        // through the w150 and w36 steps, is XORed in.
        state.w3 = state.w140 | state.w3;
        state.w153 = state.w108 & state.w162;
        state.w153 = state.w48 ^ state.w153;
        state.w153 = state.w153 & (~ state.w36);
        state.w133 = state.w132 & (~ state.w162);
        state.w133 = state.w108 & (~ state.w133);
        state.w150 = state.w108 & state.w162;
        state.w150 = state.w36 | state.w150;
        state.w150 = state.w98 ^ state.w150;
        state.w8 = state.w150 ^ state.w8;
        state.w3 = state.w8 ^ state.w3;
        state.w117 = state.w3 ^ state.w117;
        // w117 is now the selector for a long run of terms built with w67. Most take the form
        // (w117 & x) ^ y, with w67 applied by OR or AND-NOT. The two-input forms of w97 and w83
        // prepared earlier supply x and y.
        state.w52 = state.w117 & state.w52;
        state.w52 = state.w168 ^ state.w52;
        state.w52 = state.w67 | state.w52;
        // (w117 & ~w168) ^ w168 equals w117 | w168, and w8 = w67 | w3 is taken from that value. w3
        // is later reset to (w117 & w168) ^ w168, which is w168 & ~w117, before its w67 gate.
        state.w3 = state.w117 & (~ state.w168);
        state.w3 = state.w168 ^ state.w3;
        state.w8 = state.w67 | state.w3;
        state.w150 = state.w117 & (~ state.w168);
        state.w98 = state.w117 & state.w168;
        state.w98 = state.w83 ^ state.w98;
        state.w72 = state.w117 & state.w72;
        state.w72 = state.w125 ^ state.w72;
        state.w125 = state.w117 & state.w97;
        state.w125 = state.w74 ^ state.w125;
        state.w146 = state.w67 | state.w125;
        state.w126 = state.w67 | state.w125;
        state.w65 = state.w117 & state.w74;
        state.w128 = state.w65 ^ state.w128;
        state.w65 = state.w117 & state.w49;
        state.w143 = state.w117 & state.w97;
        state.w143 = state.w143 & (~ state.w67);
        state.w143 = state.w98 ^ state.w143;
        state.w17 = state.w117 & (~ state.w17);
        state.w17 = state.w60 ^ state.w17;
        state.w17 = state.w161 & state.w17;
        state.w49 = state.w49 ^ state.w117;
        state.w49 = state.w67 | state.w49;
        state.w49 = state.w3 ^ state.w49;
        state.w3 = state.w117 & state.w168;
        state.w3 = state.w168 ^ state.w3;
        state.w3 = state.w3 & (~ state.w67);
        state.w60 = state.w67 & (~ state.w117);
        state.w168 = state.w117 & state.w168;
        state.w168 = state.w97 ^ state.w168;
        state.w168 = state.w67 | state.w168;
        state.w98 = state.w117 & (~ state.w97);
        state.w98 = state.w83 ^ state.w98;
        state.w90 = state.w98 & state.w67;
        state.w90 = state.w125 ^ state.w90;
        state.w126 = state.w98 ^ state.w126;
        state.w163 = state.w117 & state.w163;
        state.w163 = state.w144 ^ state.w163;
        state.w146 = state.w163 ^ state.w146;
        state.w163 = state.w117 & (~ state.w83);
        state.w163 = state.w97 ^ state.w163;
        state.w168 = state.w163 ^ state.w168;
        // w160 is offset by w19 and read only by the w44 step below, which gates w44 by w161
        // before adding it. After that, w160 is overwritten with the complement of w44.
        state.w160 = state.w117 & (~ state.w160);
        state.w160 = state.w19 ^ state.w160;
        state.w163 = state.w117 & (~ state.w97);
        state.w163 = state.w144 ^ state.w163;
        state.w183 = state.w117 & (~ state.w183);
        state.w183 = state.w114 ^ state.w183;
        state.w17 = state.w183 ^ state.w17;
        state.w14 = state.w17 ^ state.w14;
        state.w17 = state.w117 & (~ state.w74);
        state.w17 = state.w181 ^ state.w17;
        state.w17 = state.w67 | state.w17;
        state.w17 = state.w163 ^ state.w17;
        state.w163 = state.w117 & state.w97;
        state.w163 = state.w97 ^ state.w163;
        state.w8 = state.w163 ^ state.w8;
        // w167 | w117 sets every lane of w167 where w117 is set, before w19 is XORed in. The
        // result is read only as the offset for w122 below.
        state.w167 = state.w167 | state.w117;
        state.w167 = state.w19 ^ state.w167;
        state.w137 = state.w117 & (~ state.w137);
        state.w137 = state.w138 ^ state.w137;
        state.w137 = state.w137 & state.w161;
        state.w137 = state.w72 ^ state.w137;
        // w137 is gated by w161, offset by w72 and accumulated into w105. w105 was also used
        // earlier as an OR gate, so only reads after this step see the new value.
        state.w105 = state.w137 ^ state.w105;
        state.w44 = state.w117 & state.w44;
        state.w44 = state.w154 ^ state.w44;
        state.w44 = state.w161 & (~ state.w44);
        state.w44 = state.w160 ^ state.w44;
        // w44 and w122 each take a final XOR, with w76 or w36. Their complements are then stored
        // in w160 and w167, while the plain values stay in w44 and w122, so both polarities are
        // left in the state.
        state.w44 = state.w44 ^ state.w76;
        state.w160 = (~ state.w44);
        state.w122 = state.w117 & (~ state.w122);
        state.w122 = state.w179 ^ state.w122;
        state.w122 = state.w161 & (~ state.w122);
        state.w122 = state.w167 ^ state.w122;
        state.w122 = state.w122 ^ state.w36;
        state.w167 = (~ state.w122);
        state.w74 = state.w74 ^ state.w117;
        state.w52 = state.w74 ^ state.w52;
        state.w147 = state.w132 & state.w147;
        state.w147 = state.w187 ^ state.w147;
        state.w141 = state.w147 ^ state.w141;
        state.w141 = state.w38 | state.w141;
        state.w147 = state.w108 & state.w132;
        state.w147 = state.w132 ^ state.w147;
        state.w147 = state.w147 & (~ state.w36);
        state.w147 = state.w93 ^ state.w147;
        state.w147 = state.w187 | state.w147;
        state.w74 = state.w108 & (~ state.w132);
        state.w74 = state.w74 & (~ state.w36);
        state.w0 = state.w132 & (~ state.w0);
        state.w0 = state.w27 ^ state.w0;
        state.w166 = state.w0 ^ state.w166;
        state.w141 = state.w166 ^ state.w141;
        state.w51 = state.w141 ^ state.w51;
        state.w141 = state.w51 & (~ state.w56);
        state.w166 = state.w51 & (~ state.w56);
        // w73 and w130 are masked by w132 and held. w73 is gated by w30 until its w78 offset. w130
        // is added into w96, which after the w38 gate and the w184 offset is accumulated into w55.
        state.w73 = state.w132 & (~ state.w73);
        state.w73 = state.w104 ^ state.w73;
        state.w73 = state.w73 & (~ state.w30);
        state.w130 = state.w132 & (~ state.w130);
        state.w130 = state.w57 ^ state.w130;
        state.w96 = state.w130 ^ state.w96;
        state.w96 = state.w96 & (~ state.w38);
        state.w96 = state.w184 ^ state.w96;
        state.w55 = state.w96 ^ state.w55;
        // w55 selects four words in turn, and each result is offset and accumulated. The three
        // that reach w124, w64 and w86 have their complements stored in w174, w82 and w178; w64
        // also takes w187 before its complement is formed. w99 goes into w10 instead.
        state.w174 = state.w55 & (~ state.w174);
        state.w174 = state.w182 ^ state.w174;
        state.w124 = state.w174 ^ state.w124;
        state.w174 = (~ state.w124);
        state.w64 = state.w55 & state.w64;
        state.w64 = state.w82 ^ state.w64;
        state.w64 = state.w64 ^ state.w187;
        state.w82 = (~ state.w64);
        state.w178 = state.w55 & (~ state.w178);
        state.w178 = state.w111 ^ state.w178;
        state.w86 = state.w178 ^ state.w86;
        state.w178 = (~ state.w86);
        state.w99 = state.w55 & state.w99;
        state.w99 = state.w142 ^ state.w99;
        state.w10 = state.w99 ^ state.w10;
        // w99 is used as w132 ^ w108 for w85 and then as w93 | w132. w162 is rebuilt several times
        // from w108 & ~w99 with offsets w162, w93 and w48, because each version is consumed right
        // away by w142, w158 or w147.
        state.w99 = state.w132 ^ state.w108;
        state.w85 = state.w99 ^ state.w85;
        state.w99 = state.w93 | state.w132;
        state.w142 = state.w108 & (~ state.w99);
        state.w142 = state.w162 ^ state.w142;
        state.w162 = state.w108 & state.w99;
        state.w162 = state.w99 ^ state.w162;
        state.w162 = state.w36 | state.w162;
        state.w162 = state.w142 ^ state.w162;
        state.w18 = state.w99 ^ state.w18;
        state.w18 = state.w18 & (~ state.w187);
        state.w18 = state.w162 ^ state.w18;
        state.w162 = state.w108 & (~ state.w99);
        state.w162 = state.w93 ^ state.w162;
        state.w162 = state.w162 & (~ state.w36);
        state.w162 = state.w180 ^ state.w162;
        state.w158 = state.w162 ^ state.w158;
        state.w162 = state.w108 & (~ state.w99);
        state.w162 = state.w48 ^ state.w162;
        state.w162 = state.w162 & state.w36;
        state.w162 = state.w93 ^ state.w162;
        state.w147 = state.w162 ^ state.w147;
        // The OR with w140 forces w147 to 1 wherever w140 is set, before w18 is added. The sum is
        // accumulated into w5, and the terms below are plain functions of the new w5 with w84,
        // w56, w51 and w21.
        state.w147 = state.w147 | state.w140;
        state.w147 = state.w18 ^ state.w147;
        state.w5 = state.w147 ^ state.w5;
        state.w147 = state.w5 & (~ state.w84);
        // w18 = w5 & ~w56, so w5 & ~w18 equals w5 & w56, and w162 keeps the bits of w51 outside w5
        // & w56. For one lane with w5=1, w56=1, w51=1, this gives w18 = 0 and w162 = 0.
        state.w18 = state.w5 & (~ state.w56);
        state.w162 = state.w5 & (~ state.w18);
        state.w162 = state.w51 & (~ state.w162);
        state.w166 = state.w18 ^ state.w166;
        state.w48 = state.w18 ^ state.w51;
        state.w180 = state.w51 & state.w18;
        state.w142 = state.w51 & state.w18;
        state.w111 = state.w5 & (~ state.w84);
        state.w111 = state.w21 ^ state.w111;
        state.w182 = state.w5 & (~ state.w21);
        // w96 is reused three times. First it is w5 ^ w21 for w184, w130, w57, w104 and w154. Then
        // it is w21 | w5, narrowed to w5 & ~w21, for w137 and w72. Finally it is w51 & w5, to
        // which w114 is added later.
        state.w96 = state.w5 ^ state.w21;
        state.w184 = state.w84 | state.w96;
        state.w130 = state.w96 & (~ state.w84);
        state.w57 = state.w84 | state.w96;
        state.w104 = state.w96 & (~ state.w84);
        state.w0 = state.w51 & state.w5;
        state.w179 = state.w51 & (~ state.w5);
        state.w154 = state.w84 | state.w5;
        state.w154 = state.w96 ^ state.w154;
        state.w96 = state.w21 | state.w5;
        state.w137 = state.w84 | state.w96;
        state.w96 = state.w96 & (~ state.w21);
        state.w72 = state.w84 | state.w96;
        state.w137 = state.w96 ^ state.w137;
        state.w96 = state.w51 & state.w5;
        state.w138 = state.w51 & (~ state.w5);
        // w19 = w56 | w5 supplies w163, w181, w183 and the w141 offset. w141 is then masked by
        // w97, which still holds the value it was given after the w124 split and the w123 offset.
        state.w19 = state.w56 | state.w5;
        state.w163 = state.w19 ^ state.w51;
        state.w181 = state.w51 & (~ state.w19);
        state.w181 = state.w56 ^ state.w181;
        state.w183 = state.w51 & (~ state.w19);
        state.w141 = state.w19 ^ state.w141;
        state.w141 = state.w97 & (~ state.w141);
        state.w19 = state.w51 & (~ state.w5);
        state.w19 = state.w18 ^ state.w19;
        // w114 = w5 & w21 is read for w144 and w139 before it is reset to w56 & ~w5. That new
        // value then supplies the offset for w162, w96, w142 and w138, and the base of w125, w70
        // and w157.
        state.w114 = state.w5 & state.w21;
        state.w144 = state.w21 & (~ state.w114);
        state.w184 = state.w144 ^ state.w184;
        state.w104 = state.w144 ^ state.w104;
        state.w98 = state.w84 | state.w144;
        state.w98 = state.w144 ^ state.w98;
        state.w139 = state.w114 ^ state.w139;
        state.w114 = state.w56 & (~ state.w5);
        state.w144 = state.w51 & (~ state.w114);
        state.w162 = state.w114 ^ state.w162;
        state.w96 = state.w114 ^ state.w96;
        state.w142 = state.w114 ^ state.w142;
        // w114 | w5 is read into w180 and w144 before w125 is reassigned to (w51 & ~w114) ^ w114,
        // which equals w51 | w114. For one lane with w51=1, w114=0 this gives 1; with w114=1 it
        // gives 0 ^ 1 = 1.
        state.w125 = state.w114 | state.w5;
        state.w180 = state.w125 ^ state.w180;
        state.w144 = state.w125 ^ state.w144;
        state.w144 = state.w97 & state.w144;
        state.w125 = state.w51 & (~ state.w114);
        state.w125 = state.w114 ^ state.w125;
        state.w70 = state.w51 & state.w114;
        state.w70 = state.w18 ^ state.w70;
        state.w138 = state.w114 ^ state.w138;
        state.w157 = state.w114 ^ state.w51;
        state.w88 = state.w51 & state.w5;
        state.w88 = state.w56 ^ state.w88;
        state.w87 = state.w56 ^ state.w5;
        state.w43 = state.w51 & state.w87;
        state.w43 = state.w56 ^ state.w43;
        state.w92 = state.w87 ^ state.w51;
        state.w179 = state.w87 ^ state.w179;
        state.w87 = state.w21 & (~ state.w5);
        state.w147 = state.w87 ^ state.w147;
        state.w69 = state.w5 ^ state.w84;
        // w99 (w93 | w132) is narrowed to w93 & ~w132 and ORed into the old w36. w36 then takes
        // w133 and w153, the w187 and w140 gates and the w158 offset, and is accumulated into
        // w115.
        state.w99 = state.w99 & (~ state.w132);
        state.w36 = state.w36 | state.w99;
        state.w36 = state.w133 ^ state.w36;
        state.w36 = state.w36 & (~ state.w187);
        state.w133 = state.w108 & (~ state.w132);
        state.w133 = state.w132 ^ state.w133;
        state.w153 = state.w133 ^ state.w153;
        state.w36 = state.w153 ^ state.w36;
        state.w36 = state.w36 & (~ state.w140);
        state.w36 = state.w158 ^ state.w36;
        state.w115 = state.w36 ^ state.w115;
        // From w89 and w115 the two-input forms follow. w36 = w89 & ~w115 and w158 = w89 ^ w115.
        // w153 and w118 are w115 | w89, and w133 and w109 are w89 & ~w115. w35 starts as (w89 &
        // ~w115) ^ w89, which is w89 & w115, before the w112 and w134 masks.
        state.w36 = state.w89 & (~ state.w115);
        state.w158 = state.w89 ^ state.w115;
        state.w153 = state.w115 | state.w89;
        state.w133 = state.w89 & (~ state.w115);
        state.w118 = state.w115 | state.w89;
        state.w109 = state.w89 & (~ state.w115);
        state.w35 = state.w89 & (~ state.w115);
        state.w35 = state.w89 ^ state.w35;
        state.w35 = state.w35 & state.w112;
        state.w35 = state.w134 & (~ state.w35);
        // w78 is offset by w27 and added into w73, which after the w38 OR and the w156 offset is
        // accumulated into w29. w29 then drives the last large block together with w7, w37, w45
        // and w53.
        state.w78 = state.w132 & (~ state.w78);
        state.w78 = state.w27 ^ state.w78;
        state.w73 = state.w78 ^ state.w73;
        state.w73 = state.w73 | state.w38;
        state.w73 = state.w156 ^ state.w73;
        state.w29 = state.w73 ^ state.w29;
        state.w73 = state.w71 & (~ state.w29);
        state.w73 = state.w37 ^ state.w73;
        state.w73 = state.w45 | state.w73;
        state.w156 = state.w172 & (~ state.w29);
        state.w156 = state.w172 ^ state.w156;
        state.w78 = state.w156 & (~ state.w45);
        state.w182 = state.w182 & state.w29;
        state.w182 = state.w98 ^ state.w182;
        state.w182 = state.w37 & state.w182;
        state.w27 = state.w29 | state.w71;
        state.w27 = state.w7 ^ state.w27;
        state.w27 = state.w45 & (~ state.w27);
        state.w130 = state.w29 & (~ state.w130);
        state.w130 = state.w137 ^ state.w130;
        state.w137 = state.w101 & (~ state.w29);
        // (w29 | w37) ^ w37 leaves w29 & ~w37. For one lane with w29=1, w37=0 this gives 1, and
        // any lane with w37=1 gives 0. This w151 is added into w78 and w148 before it is masked by
        // ~w45 and offset by w127.
        state.w151 = state.w29 | state.w37;
        state.w151 = state.w37 ^ state.w151;
        state.w78 = state.w151 ^ state.w78;
        state.w148 = state.w151 ^ state.w148;
        state.w148 = state.w53 & (~ state.w148);
        state.w148 = state.w78 ^ state.w148;
        state.w151 = state.w151 & (~ state.w45);
        // w78 is reset to w29 | w7, and w45 & ~w78 is then formed three times, once each for w110,
        // w13 and the new w78, since each copy takes its own offset.
        state.w78 = state.w29 | state.w7;
        state.w110 = state.w45 & (~ state.w78);
        state.w110 = state.w101 ^ state.w110;
        state.w110 = state.w53 & state.w110;
        state.w13 = state.w45 & (~ state.w78);
        state.w13 = state.w137 ^ state.w13;
        state.w110 = state.w13 ^ state.w110;
        state.w78 = state.w45 & (~ state.w78);
        state.w78 = state.w37 ^ state.w78;
        state.w78 = state.w53 & (~ state.w78);
        state.w68 = state.w29 | state.w68;
        state.w68 = state.w71 ^ state.w68;
        state.w127 = state.w68 ^ state.w127;
        state.w78 = state.w127 ^ state.w78;
        // w127 is reset to w175 ^ w29 once its previous value has gone into w78. It then serves as
        // the offset for w151, w94 and w104.
        state.w127 = state.w175 ^ state.w29;
        state.w151 = state.w127 ^ state.w151;
        state.w184 = state.w184 & (~ state.w29);
        state.w184 = state.w98 ^ state.w184;
        state.w184 = state.w37 & (~ state.w184);
        state.w98 = state.w94 & (~ state.w29);
        state.w98 = state.w172 ^ state.w98;
        state.w102 = state.w98 ^ state.w102;
        state.w102 = state.w53 & state.w102;
        state.w73 = state.w98 ^ state.w73;
        state.w94 = state.w94 & (~ state.w29);
        state.w94 = state.w45 & (~ state.w94);
        state.w94 = state.w127 ^ state.w94;
        state.w111 = state.w29 & state.w111;
        state.w111 = state.w69 ^ state.w111;
        state.w69 = state.w45 | state.w29;
        state.w102 = state.w69 ^ state.w102;
        state.w57 = state.w29 | state.w57;
        state.w57 = state.w87 ^ state.w57;
        state.w57 = state.w37 & state.w57;
        state.w57 = state.w111 ^ state.w57;
        state.w87 = state.w29 & state.w87;
        state.w87 = state.w72 ^ state.w87;
        state.w87 = state.w37 & (~ state.w87);
        state.w87 = state.w130 ^ state.w87;
        state.w130 = state.w172 & (~ state.w29);
        state.w130 = state.w175 ^ state.w130;
        state.w130 = state.w130 & (~ state.w45);
        state.w130 = state.w156 ^ state.w130;
        state.w130 = state.w53 & (~ state.w130);
        state.w147 = state.w29 & state.w147;
        state.w147 = state.w154 ^ state.w147;
        state.w184 = state.w147 ^ state.w184;
        // w104 first takes w139, which holds w84 | w21 with w5 & w21 added, and becomes the offset
        // for w182. It is then rebuilt from w71 & ~w29 for the w130 sum.
        state.w104 = state.w29 & (~ state.w104);
        state.w104 = state.w139 ^ state.w104;
        state.w182 = state.w104 ^ state.w182;
        state.w104 = state.w71 & (~ state.w29);
        state.w104 = state.w101 ^ state.w104;
        state.w104 = state.w104 & (~ state.w45);
        state.w104 = state.w127 ^ state.w104;
        state.w130 = state.w104 ^ state.w130;
        state.w175 = state.w29 | state.w175;
        state.w175 = state.w71 ^ state.w175;
        state.w27 = state.w175 ^ state.w27;
        state.w27 = state.w53 & (~ state.w27);
        state.w27 = state.w151 ^ state.w27;
        // (w7 & ~w29) ^ w7 equals w7 & w29. For one lane with w7=1, w29=1 this gives 0 ^ 1 = 1;
        // with w29=0 it gives 1 ^ 1 = 0. The value is then gated by w45 and w53 and offset by w29
        // and w73.
        state.w151 = state.w7 & (~ state.w29);
        state.w151 = state.w7 ^ state.w151;
        state.w151 = state.w151 & (~ state.w45);
        state.w151 = state.w29 ^ state.w151;
        state.w151 = state.w53 & state.w151;
        state.w151 = state.w73 ^ state.w151;
        // w172 still holds w7 & ~w37 from the earlier derivation. It is narrowed in place to lanes
        // where w29 is clear and w45 is set, before the w53 gate and the w94 offset.
        state.w172 = state.w172 & (~ state.w29);
        state.w172 = state.w172 & state.w45;
        state.w172 = state.w53 & (~ state.w172);
        state.w172 = state.w94 ^ state.w172;
        // w94 is reused as w108 & w93 & ~w132 for the closing sums. It is added into both w185 and
        // w74, which pass through the w187, w99 or w85, and w140 steps. Then w74 is added to w185,
        // and the total is accumulated into w23.
        state.w94 = state.w93 & (~ state.w132);
        state.w94 = state.w108 & state.w94;
        state.w185 = state.w94 ^ state.w185;
        state.w185 = state.w187 | state.w185;
        state.w185 = state.w99 ^ state.w185;
        state.w185 = state.w185 & (~ state.w140);
        state.w74 = state.w94 ^ state.w74;
        state.w74 = state.w187 | state.w74;
        state.w74 = state.w85 ^ state.w74;
        state.w185 = state.w74 ^ state.w185;
        state.w23 = state.w185 ^ state.w23;
        // Last step: w91, which still holds w154 ^ w5 from before, is replaced by the bits of w33
        // where that value is clear. Nothing follows, so this and every other field written above
        // stays in the state for whatever reads it next.
        state.w91 = state.w33 & (~ state.w91);
    }
}
