/*
 * Holds two kinds of read-only lookup data: int constants whose values lie between 0 and 66, and
 * int arrays filled with large literal numbers. There are no methods, so nothing is computed and
 * callers only read these fields. The int constants are compile-time constants that javac copies
 * into every class that reads them. The arrays are built once by the static initializer when the
 * class is first initialized. No array refers to another array or to any constant, so the fields
 * share no state and need no call order.
 */
package app.resources;

/**
 * Declared final, so it cannot be subclassed. No constructor is declared, so Java supplies a
 * default public no-argument one, but every member is static and an instance carries no data of
 * its own; read the fields through the class name.
 */
public final class ResourceIds {
   /**
    * Each int field from here on is a constant variable: static, final, primitive, with a constant
    * initializer. javac copies its value into each class that reads it, so after changing a value
    * every reader must be recompiled or it keeps the old number. For the same reason, reading one
    * of these never triggers class initialization, and the static block below does not run for it.
    */
   public static final int A0 = 5;
   public static final int A2 = 6;
   public static final int A4 = 22;
   public static final int A6 = 1;
   public static final int A7 = 53;
   public static final int B0 = 6;
   public static final int B2 = 7;
   /**
    * Values repeat freely across names. B3, E3, I3, M3 and o3 all hold 0, so comparing two of
    * these constants cannot tell the names apart, and a map or switch keyed by value would see
    * them as the same key.
    */
   public static final int B3 = 0;
   public static final int B4 = 23;
   public static final int B6 = 2;
   public static final int B7 = 54;
   /**
    * The uppercase names ending in 0 form one unbroken run. A0 is 5, B0 is 6, and each next letter
    * adds one, so Z0 ends at 30. Changing one member of the run does not shift its neighbours.
    */
   public static final int C0 = 7;
   public static final int C2 = 8;
   public static final int C3 = 1;
   public static final int C4 = 24;
   public static final int C6 = 3;
   public static final int C7 = 55;
   public static final int D0 = 8;
   public static final int D2 = 9;
   public static final int D4 = 25;
   public static final int D6 = 4;
   public static final int D7 = 56;
   public static final int E0 = 9;
   public static final int E2 = 10;
   public static final int E3 = 0;
   public static final int E4 = 26;
   public static final int E6 = 5;
   /**
    * E7 jumps to 59 after D7's 56. No constant in this class holds 57 or 58.
    */
   public static final int E7 = 59;
   public static final int F = 0;
   public static final int F0 = 10;
   public static final int F2 = 11;
   public static final int F3 = 1;
   public static final int F4 = 27;
   public static final int F6 = 6;
   public static final int F7 = 60;
   public static final int G = 1;
   public static final int G0 = 11;
   public static final int G2 = 12;
   /**
    * G4 is 30 while F4 is 27. No name ending in 4 holds 28 or 29.
    */
   public static final int G4 = 30;
   public static final int G6 = 7;
   public static final int G7 = 61;
   public static final int H = 2;
   public static final int H0 = 12;
   public static final int H2 = 13;
   public static final int H4 = 31;
   public static final int H6 = 8;
   public static final int H7 = 62;
   public static final int I = 3;
   public static final int I0 = 13;
   public static final int I1 = 0;
   public static final int I2 = 14;
   public static final int I3 = 0;
   public static final int I4 = 32;
   /**
    * Names ending in 5 start again from zero in several places: I5 through Z5 climb from 0 to 17,
    * b5 through k5 hold 0 to 9, and p5 through y5 hold 0 to 9 again. The same number therefore
    * belongs to as many as three names, for example I5, b5 and p5, which are all 0.
    */
   public static final int I5 = 0;
   public static final int I6 = 9;
   public static final int I7 = 63;
   public static final int J = 4;
   public static final int J0 = 14;
   public static final int J1 = 1;
   public static final int J2 = 15;
   public static final int J3 = 1;
   public static final int J4 = 33;
   public static final int J5 = 1;
   public static final int J6 = 10;
   public static final int J7 = 64;
   public static final int K = 5;
   public static final int K0 = 15;
   public static final int K2 = 16;
   public static final int K3 = 2;
   public static final int K4 = 34;
   public static final int K5 = 2;
   public static final int K6 = 11;
   public static final int K7 = 65;
   public static final int L = 6;
   public static final int L0 = 16;
   /**
    * L2 is 19 after K2's 16. No name ending in 2 holds 17 or 18, so the uppercase run ending in 2
    * breaks here and resumes at M2 with 20.
    */
   public static final int L2 = 19;
   public static final int L5 = 3;
   public static final int L6 = 12;
   /**
    * L7 holds 66, the largest value among all the int constants here; the smallest is 0.
    */
   public static final int L7 = 66;
   public static final int M = 7;
   public static final int M0 = 17;
   public static final int M1 = 0;
   public static final int M2 = 20;
   public static final int M3 = 0;
   public static final int M5 = 4;
   public static final int M6 = 13;
   public static final int N = 8;
   public static final int N0 = 18;
   public static final int N2 = 21;
   public static final int N3 = 1;
   public static final int N5 = 5;
   public static final int N6 = 14;
   /**
    * N7, O7 and P7 hold 0, 1 and 2. The other names ending in 7 run from a7 at 27 up to z7 at 52,
    * continue with A7 through D7 at 53 to 56, then E7 through L7 at 59 to 66. A value search for a
    * small number will not find the names ending in 7 above 2.
    */
   public static final int N7 = 0;
   public static final int O = 9;
   public static final int O0 = 19;
   public static final int O3 = 2;
   public static final int O5 = 6;
   public static final int O6 = 15;
   public static final int O7 = 1;
   public static final int P = 10;
   public static final int P0 = 20;
   public static final int P2 = 0;
   public static final int P5 = 7;
   public static final int P6 = 16;
   public static final int P7 = 2;
   public static final int Q = 11;
   public static final int Q0 = 21;
   public static final int Q2 = 1;
   public static final int Q5 = 8;
   public static final int Q6 = 17;
   public static final int R0 = 22;
   public static final int R1 = 0;
   public static final int R2 = 2;
   public static final int R4 = 0;
   public static final int R5 = 9;
   public static final int R6 = 18;
   public static final int S0 = 23;
   public static final int S1 = 1;
   public static final int S5 = 10;
   public static final int S6 = 19;
   public static final int T0 = 24;
   public static final int T1 = 2;
   public static final int T2 = 1;
   public static final int T5 = 11;
   public static final int T6 = 20;
   public static final int U0 = 25;
   public static final int U2 = 2;
   public static final int U5 = 12;
   public static final int U6 = 21;
   /**
    * V, W, X, Y and Z hold 0 through 4, and F through Q hold 0 through 11. Single-letter int names
    * therefore share values: for example F, V, l and v are all 0.
    */
   public static final int V = 0;
   public static final int V0 = 26;
   public static final int V2 = 3;
   public static final int V5 = 13;
   public static final int V6 = 22;
   public static final int W = 1;
   public static final int W0 = 27;
   public static final int W2 = 4;
   public static final int W4 = 0;
   public static final int W5 = 14;
   public static final int W6 = 23;
   public static final int X = 2;
   public static final int X0 = 28;
   /**
    * X2 is 6 while W2 is 4. The value 5 is still present among names ending in 2, through s2 and
    * z2.
    */
   public static final int X2 = 6;
   public static final int X5 = 15;
   public static final int X6 = 24;
   public static final int Y = 3;
   public static final int Y0 = 29;
   public static final int Y2 = 7;
   public static final int Y4 = 0;
   public static final int Y5 = 16;
   public static final int Y6 = 25;
   public static final int Z = 4;
   public static final int Z0 = 30;
   public static final int Z2 = 8;
   public static final int Z5 = 17;
   public static final int Z6 = 26;
   /**
    * Lowercase names ending in 0 continue the short run v0 through z0 (0 to 4): a0 is 5 and each
    * next letter adds one, so p0 ends at 20. The uppercase run A0 to Z0 covers 5 to 30, so A0 and
    * a0 are both 5.
    */
   public static final int a0 = 5;
   public static final int a1 = 31;
   public static final int a3 = 9;
   public static final int a6 = 18;
   public static final int a7 = 27;
   public static final int b0 = 6;
   public static final int b1 = 32;
   public static final int b5 = 0;
   public static final int b6 = 19;
   public static final int b7 = 28;
   public static final int c0 = 7;
   public static final int c1 = 33;
   public static final int c3 = 0;
   public static final int c5 = 1;
   public static final int c6 = 20;
   public static final int c7 = 29;
   public static final int d0 = 8;
   public static final int d1 = 34;
   public static final int d3 = 1;
   public static final int d5 = 2;
   public static final int d6 = 21;
   public static final int d7 = 30;
   public static final int e0 = 9;
   public static final int e1 = 35;
   public static final int e3 = 2;
   public static final int e4 = 0;
   public static final int e5 = 3;
   public static final int e6 = 22;
   public static final int e7 = 31;
   public static final int f0 = 10;
   public static final int f1 = 36;
   public static final int f3 = 3;
   public static final int f4 = 1;
   public static final int f5 = 4;
   public static final int f6 = 23;
   public static final int f7 = 32;
   public static final int g0 = 11;
   public static final int g1 = 37;
   public static final int g3 = 4;
   public static final int g4 = 2;
   public static final int g5 = 5;
   public static final int g6 = 24;
   public static final int g7 = 33;
   public static final int h0 = 12;
   /**
    * h1 is 39 right after g1's 37, so no lowercase name ending in 1 holds 38. From h1 the run goes
    * on to j1 at 41.
    */
   public static final int h1 = 39;
   public static final int h3 = 5;
   public static final int h4 = 3;
   public static final int h5 = 6;
   public static final int h6 = 25;
   public static final int h7 = 34;
   public static final int i0 = 13;
   public static final int i1 = 40;
   public static final int i3 = 6;
   public static final int i4 = 4;
   public static final int i5 = 7;
   public static final int i7 = 35;
   public static final int j0 = 14;
   public static final int j1 = 41;
   public static final int j3 = 7;
   public static final int j4 = 5;
   public static final int j5 = 8;
   public static final int j6 = 0;
   public static final int j7 = 36;
   public static final int k0 = 15;
   public static final int k3 = 8;
   public static final int k4 = 6;
   public static final int k5 = 9;
   public static final int k6 = 1;
   public static final int k7 = 37;
   /**
    * l through s hold 0 through 7, and v, w and x hold 0 through 2. Single lowercase letters are
    * also used as array names below (a to k, t, u, y, z). A mix-up between, say, int l and array i
    * is a type mismatch that the compiler reports.
    */
   public static final int l = 0;
   public static final int l0 = 16;
   public static final int l3 = 9;
   public static final int l4 = 7;
   public static final int l6 = 2;
   public static final int l7 = 38;
   public static final int m = 1;
   public static final int m0 = 17;
   public static final int m4 = 8;
   public static final int m6 = 3;
   public static final int m7 = 39;
   public static final int n = 2;
   public static final int n0 = 18;
   public static final int n1 = 0;
   public static final int n2 = 0;
   public static final int n4 = 9;
   public static final int n6 = 4;
   public static final int n7 = 40;
   public static final int o = 3;
   public static final int o0 = 19;
   public static final int o1 = 1;
   public static final int o2 = 1;
   public static final int o3 = 0;
   public static final int o4 = 10;
   public static final int o6 = 5;
   public static final int o7 = 41;
   public static final int p = 4;
   public static final int p0 = 20;
   public static final int p2 = 2;
   public static final int p3 = 1;
   public static final int p4 = 11;
   public static final int p5 = 0;
   public static final int p6 = 6;
   public static final int p7 = 42;
   public static final int q = 5;
   public static final int q1 = 0;
   public static final int q2 = 3;
   public static final int q3 = 2;
   public static final int q4 = 12;
   public static final int q5 = 1;
   public static final int q6 = 7;
   public static final int q7 = 43;
   public static final int r = 6;
   public static final int r1 = 1;
   public static final int r2 = 4;
   public static final int r3 = 3;
   public static final int r4 = 13;
   public static final int r5 = 2;
   public static final int r6 = 8;
   public static final int r7 = 44;
   public static final int s = 7;
   public static final int s1 = 2;
   public static final int s2 = 5;
   public static final int s3 = 4;
   public static final int s4 = 14;
   public static final int s5 = 3;
   public static final int s6 = 9;
   public static final int s7 = 45;
   public static final int t3 = 6;
   public static final int t4 = 15;
   public static final int t5 = 4;
   public static final int t6 = 10;
   public static final int t7 = 46;
   public static final int u2 = 0;
   public static final int u3 = 7;
   public static final int u4 = 16;
   public static final int u5 = 5;
   /**
    * u6 is 12 and v6 is 14, while t6 before them is 10. 11 and 13 are absent from the names ending
    * in 6 after j6, though K6 (11) and M6 (13) hold them in the uppercase run.
    */
   public static final int u6 = 12;
   public static final int u7 = 47;
   public static final int v = 0;
   public static final int v0 = 0;
   public static final int v2 = 1;
   public static final int v3 = 8;
   public static final int v4 = 17;
   public static final int v5 = 6;
   public static final int v6 = 14;
   public static final int v7 = 48;
   public static final int w = 1;
   public static final int w0 = 1;
   public static final int w2 = 2;
   public static final int w3 = 9;
   public static final int w4 = 18;
   public static final int w5 = 7;
   public static final int w7 = 49;
   public static final int x = 2;
   public static final int x0 = 2;
   public static final int x2 = 3;
   public static final int x3 = 10;
   public static final int x4 = 19;
   public static final int x5 = 8;
   public static final int x6 = 0;
   public static final int x7 = 50;
   public static final int y0 = 3;
   public static final int y2 = 4;
   public static final int y4 = 20;
   public static final int y5 = 9;
   public static final int y7 = 51;
   public static final int z0 = 4;
   public static final int z2 = 5;
   public static final int z4 = 21;
   public static final int z6 = 0;
   public static final int z7 = 52;

   /**
    * The arrays are blank finals: each is declared without a value and must be assigned exactly
    * once in the static block below. The compiler rejects a missing or a repeated assignment.
    * These fields are not constant variables, so the first read of any of them initializes the
    * class and runs that block.
    */
   public static final int[] a;
   public static final int[] b;
   public static final int[] c;
   public static final int[] d;
   public static final int[] e;
   public static final int[] f;
   public static final int[] g;
   public static final int[] h;
   public static final int[] i;
   public static final int[] j;
   public static final int[] k;
   public static final int[] t;
   public static final int[] u;
   public static final int[] y;
   public static final int[] z;
   public static final int[] A;
   public static final int[] B;
   public static final int[] C;
   public static final int[] D;
   public static final int[] E;
   public static final int[] R;
   public static final int[] S;
   public static final int[] T;
   public static final int[] U;
   public static final int[] q0;
   public static final int[] r0;
   public static final int[] s0;
   public static final int[] t0;
   public static final int[] u0;
   public static final int[] k1;
   public static final int[] l1;
   public static final int[] m1;
   public static final int[] p1;
   public static final int[] t1;
   public static final int[] u1;
   public static final int[] v1;
   public static final int[] w1;
   public static final int[] x1;
   public static final int[] y1;
   public static final int[] z1;
   public static final int[] A1;
   public static final int[] B1;
   public static final int[] C1;
   public static final int[] D1;
   public static final int[] E1;
   public static final int[] F1;
   public static final int[] G1;
   public static final int[] H1;
   public static final int[] K1;
   public static final int[] L1;
   public static final int[] N1;
   public static final int[] O1;
   public static final int[] P1;
   public static final int[] Q1;
   public static final int[] U1;
   public static final int[] V1;
   public static final int[] W1;
   public static final int[] X1;
   public static final int[] Y1;
   public static final int[] Z1;
   public static final int[] a2;
   public static final int[] b2;
   public static final int[] c2;
   public static final int[] d2;
   public static final int[] e2;
   public static final int[] f2;
   public static final int[] g2;
   public static final int[] h2;
   public static final int[] i2;
   public static final int[] j2;
   public static final int[] k2;
   public static final int[] l2;
   public static final int[] m2;
   public static final int[] t2;
   public static final int[] O2;
   public static final int[] S2;
   public static final int[] b3;
   public static final int[] m3;
   public static final int[] n3;
   public static final int[] y3;
   public static final int[] z3;
   public static final int[] A3;
   public static final int[] D3;
   public static final int[] G3;
   public static final int[] H3;
   public static final int[] L3;
   public static final int[] P3;
   public static final int[] Q3;
   public static final int[] R3;
   public static final int[] S3;
   public static final int[] T3;
   public static final int[] U3;
   public static final int[] V3;
   public static final int[] W3;
   public static final int[] X3;
   public static final int[] Y3;
   public static final int[] Z3;
   public static final int[] a4;
   public static final int[] b4;
   public static final int[] c4;
   public static final int[] d4;
   public static final int[] L4;
   public static final int[] M4;
   public static final int[] N4;
   public static final int[] O4;
   public static final int[] P4;
   public static final int[] Q4;
   public static final int[] S4;
   public static final int[] T4;
   public static final int[] U4;
   public static final int[] V4;
   public static final int[] X4;
   public static final int[] Z4;
   public static final int[] a5;
   public static final int[] l5;
   public static final int[] m5;
   public static final int[] n5;
   public static final int[] o5;
   public static final int[] z5;
   public static final int[] A5;
   public static final int[] B5;
   public static final int[] C5;
   public static final int[] D5;
   public static final int[] E5;
   public static final int[] F5;
   public static final int[] G5;
   public static final int[] H5;
   public static final int[] i6;
   public static final int[] w6;
   public static final int[] y6;
   public static final int[] M7;
   public static final int[] Q7;
   public static final int[] R7;
   public static final int[] S7;
   public static final int[] T7;
   public static final int[] U7;
   public static final int[] V7;
   public static final int[] W7;
   public static final int[] X7;
   public static final int[] Y7;

   static {
      // The static block runs once per class loader, during class initialization, before any array
      // field can be read. No array is built from another, so the statements could be reordered
      // without changing results. a holds 29 values in ascending order, so valid indices are 0 to
      // 28.
      a = new int[]{2130968650, 2130968657, 2130968658, 2130968864, 2130968865, 2130968866, 2130968867, 2130968868,
            2130968869, 2130968907, 2130968932, 2130968933, 2130968966, 2130969086, 2130969093, 2130969099,
            2130969100, 2130969104, 2130969124, 2130969148, 2130969271, 2130969397, 2130969450, 2130969470,
            2130969471, 2130969597, 2130969601, 2130969736, 2130969750};
      // b has exactly one element, index 0. Its value 16842931 is also the first element of C1, h2
      // and d4.
      b = new int[]{16842931};
      c = new int[]{16843071};
      // d has length zero. Any indexed read throws ArrayIndexOutOfBoundsException, while a
      // for-each loop over it runs no iterations. y below is another separate zero-length array.
      d = new int[0];
      // Five of e's six values (2130968650, 2130968657, 2130969086, 2130969601, 2130969750) also
      // occur in a. Only 2130968800 is unique to e, so an edit to a shared value may need to be
      // made in both arrays.
      e = new int[]{2130968650, 2130968657, 2130968800, 2130969086, 2130969601, 2130969750};
      f = new int[]{2130968994, 2130969130};
      g = new int[]{16842994, 2130968713, 2130968716, 2130969260, 2130969261, 2130969393, 2130969539, 2130969545};
      // h holds the same six values in the same order as B5, but the two are separate array
      // objects: h == B5 is false while Arrays.equals(h, B5) is true. Editing one literal list
      // leaves the other as it was.
      h = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
      // i's second value, 16843161, is also j's first element and the only element of C5.
      i = new int[]{16842960, 16843161};
      j = new int[]{16843161, 16843849, 16843850, 16843851};
      k = new int[]{16842964, 16843919, 16844096, 2130968966, 2130968995, 2130969250, 2130969251, 2130969587};
      t = new int[]{2130969578, 2130969579, 2130969583, 2130969584};
      u = new int[]{2130969246, 2130969247, 2130969248};
      y = new int[0];
      z = new int[]{16843033, 2130969569, 2130969734, 2130969735};
      A = new int[]{16843074, 2130969730, 2130969731, 2130969732};
      B = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
      // C has 22 elements. Its first value, 16842804, also opens B, u0, L3, M7 and R7. Four of its
      // values (2130969064, 2130969073, 2130969649, 2130969704) also appear in i6.
      C = new int[]{16842804, 2130968644, 2130968645, 2130968646, 2130968647, 2130968648, 2130968945, 2130968946,
            2130968947, 2130968948, 2130968950, 2130968951, 2130968952, 2130968953, 2130968970, 2130969028,
            2130969064, 2130969073, 2130969175, 2130969253, 2130969649, 2130969704};
      // D is the longest array here, with more than 120 ascending elements. Two small values come
      // first, then the large ones. Its sequence skips numbers now and then; for example it goes
      // from 2130968590 to 2130968592, and the skipped 2130968591 appears in S3 instead.
      D = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
            2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
            2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
            2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
            2130968609, 2130968610, 2130968615, 2130968621, 2130968622, 2130968623, 2130968624, 2130968643,
            2130968686, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968718, 2130968719,
            2130968746, 2130968757, 2130968813, 2130968814, 2130968815, 2130968817, 2130968818, 2130968819,
            2130968820, 2130968838, 2130968840, 2130968851, 2130968879, 2130968923, 2130968928, 2130968929,
            2130968935, 2130968940, 2130968957, 2130968958, 2130968962, 2130968963, 2130968965, 2130969099,
            2130969118, 2130969256, 2130969257, 2130969258, 2130969259, 2130969262, 2130969263, 2130969264,
            2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969425, 2130969426,
            2130969427, 2130969449, 2130969451, 2130969478, 2130969480, 2130969481, 2130969482, 2130969506,
            2130969511, 2130969513, 2130969514, 2130969556, 2130969557, 2130969613, 2130969672, 2130969674,
            2130969675, 2130969676, 2130969678, 2130969679, 2130969680, 2130969681, 2130969692, 2130969693,
            2130969753, 2130969754, 2130969756, 2130969757, 2130969794, 2130969809, 2130969810, 2130969811,
            2130969812, 2130969813, 2130969814, 2130969815, 2130969816, 2130969817, 2130969818};
      // E has 12 elements. Like a, it contains only values above 2130968000 and none of the
      // smaller ones in the 16842000 to 16845000 range.
      E = new int[]{2130968651, 2130968661, 2130968662, 2130968664, 2130968665, 2130968666, 2130969101, 2130969102,
            2130969324, 2130969404, 2130969792, 2130969793};
      R = new int[]{16843065, 2130969091, 2130969125, 2130969337, 2130969531, 2130969533, 2130969765, 2130969768,
            2130969773};
      S = new int[]{2130968659, 2130968966, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017,
            2130969018, 2130969094, 2130969332, 2130969396, 2130969418, 2130969420, 2130969421, 2130969492};
      T = new int[]{16843072, 2130969142};
      // U has 22 elements. Seven of them (2130969276, 2130969277, 2130969278, 2130969418,
      // 2130969420, 2130969421, 2130969424) are exactly the contents of Z1, and its 2130969518 and
      // 2130969526 pair matches D3.
      U = new int[]{16843039, 16843040, 16843840, 2130968659, 2130968673, 2130968674, 2130968675, 2130968676,
            2130968677, 2130968679, 2130968680, 2130968681, 2130969080, 2130969276, 2130969277, 2130969278,
            2130969418, 2130969420, 2130969421, 2130969424, 2130969518, 2130969526};
      // q0 is a one-element array, so only index 0 is valid.
      q0 = new int[]{2130968628};
      r0 = new int[]{2130969477, 2130969529};
      s0 = new int[]{16843071, 16843072, 2130968722, 2130968723, 2130968724, 2130968726, 2130968727, 2130968728,
            2130968870, 2130968871, 2130968873, 2130968874, 2130968876};
      t0 = new int[]{16843016, 2130968743, 2130968744, 2130968745};
      // u0 has 42 elements. The seven smaller values come first and the 35 large ones follow, in
      // ascending order as in a and D.
      u0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968749, 2130968750,
            2130968754, 2130968755, 2130968758, 2130968759, 2130968760, 2130968762, 2130968763, 2130968764,
            2130968765, 2130968766, 2130968767, 2130968768, 2130968773, 2130968774, 2130968775, 2130968777,
            2130968793, 2130968794, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799, 2130968982,
            2130969092, 2130969105, 2130969110, 2130969494, 2130969518, 2130969526, 2130969535, 2130969694,
            2130969709};
      // k1 has seven elements. Its 2130969515 and 2130969548 also appear in O2, but its first
      // value, 2130968748, differs by one from O2's first, 2130968747, so the two are not a prefix
      // match.
      k1 = new int[]{2130968748, 2130968769, 2130968770, 2130968771, 2130969515, 2130969546, 2130969548};
      l1 = new int[]{2130969126, 2130969128, 2130969129};
      m1 = new int[]{2130968789, 2130968792};
      p1 = new int[]{2130968790, 2130969307, 2130969516};
      t1 = new int[]{2130968804, 2130968805, 2130968806, 2130968877, 2130968997, 2130968998, 2130968999, 2130969000,
            2130969001, 2130969002, 2130969003, 2130969004, 2130969011, 2130969075, 2130969327, 2130969501,
            2130969503, 2130969588, 2130969736, 2130969738, 2130969739, 2130969746, 2130969749, 2130969752};
      u1 = new int[]{2130969184, 2130969185};
      v1 = new int[]{16843173, 16843551, 16844359, 2130968629, 2130969171};
      w1 = new int[]{16843015, 2130968710, 2130968720, 2130968721};
      // x1, y1, A1 and f2 overlap heavily. x1 and y1 each list every value from 2130969186 to
      // 2130969231 and then 2130969233. A1 drops 2130969204 and 2130969227 from that run, and f2
      // drops 2130969220. x1's last value, 2130969799, is also in P4.
      x1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968633, 2130968634,
            2130968668, 2130968669, 2130968670, 2130968741, 2130968859, 2130968860, 2130968944, 2130969044,
            2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052,
            2130969053, 2130969054, 2130969055, 2130969056, 2130969058, 2130969059, 2130969060, 2130969061,
            2130969062, 2130969082, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191,
            2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199,
            2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207,
            2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215,
            2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223,
            2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231,
            2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240,
            2130969241, 2130969244, 2130969249, 2130969387, 2130969388, 2130969433, 2130969441, 2130969447,
            2130969472, 2130969473, 2130969474, 2130969776, 2130969778, 2130969780, 2130969799};
      // y1 opens with 16842948 like x1, but adds small values x1 lacks, such as 16842965 to
      // 16842969 and 16844091 to 16844092. Its large values stop at 2130969249, while x1's go on
      // to 2130969799.
      y1 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968668, 2130968669, 2130968670,
            2130968741, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968856, 2130968859,
            2130968860, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050,
            2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969058, 2130969059,
            2130969060, 2130969061, 2130969062, 2130969082, 2130969178, 2130969186, 2130969187, 2130969188,
            2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196,
            2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204,
            2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212,
            2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220,
            2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228,
            2130969229, 2130969230, 2130969231, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237,
            2130969238, 2130969239, 2130969240, 2130969241, 2130969244, 2130969245, 2130969249};
      z1 = new int[]{2130968862, 2130969446};
      // A1 matches x1 in most places but adds 16843189, 16843190, 2130968855 and 2130968922. A
      // change meant for both must be made to each literal list.
      A1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968633, 2130968634, 2130968668, 2130968669, 2130968670, 2130968741, 2130968855, 2130968859,
            2130968860, 2130968922, 2130968944, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048,
            2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056,
            2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969082, 2130969186, 2130969187,
            2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195,
            2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203,
            2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212,
            2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220,
            2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969228, 2130969229,
            2130969230, 2130969231, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238,
            2130969239, 2130969240, 2130969241, 2130969244, 2130969249, 2130969387, 2130969388, 2130969433,
            2130969441, 2130969447, 2130969474, 2130969778, 2130969780};
      B1 = new int[]{2130969170, 2130969586};
      C1 = new int[]{16842931, 2130969181, 2130969182, 2130969183, 2130969232, 2130969242, 2130969243};
      D1 = new int[]{2130968641, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968908,
            2130968909, 2130968910, 2130969334};
      E1 = new int[]{2130968639, 2130968640, 2130968667, 2130968812, 2130968949, 2130969079, 2130969555, 2130969715};
      F1 = new int[]{2130968966};
      G1 = new int[]{2130968803, 2130968966, 2130969005, 2130969092, 2130969535, 2130969540};
      H1 = new int[]{2130968671, 2130968672};
      // K1 has 17 elements. Its first value, 16842766, also opens R3, m5 and y6, and is the second
      // element of S3.
      K1 = new int[]{16842766, 2130968659, 2130968660, 2130968685, 2130968966, 2130968982, 2130969019, 2130969020,
            2130969092, 2130969103, 2130969326, 2130969468, 2130969494, 2130969518, 2130969526, 2130969535,
            2130969788};
      // L1's only element is the first element of H1.
      L1 = new int[]{2130968671};
      N1 = new int[]{2130969159, 2130969254};
      O1 = new int[]{2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071};
      P1 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969063, 2130969072, 2130969073, 2130969074,
            2130969785};
      Q1 = new int[]{16843017, 16843264, 2130969076};
      // U1 holds three values, and V1 is the same list without its middle value 16842960, so index
      // 1 refers to different values in the two arrays.
      U1 = new int[]{16842755, 16842960, 16842961};
      V1 = new int[]{16842755, 16842961};
      // W1 has 12 elements, all in the smaller range, from 16843165 to 16844051.
      W1 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
      X1 = new int[]{16843173, 16844052};
      Y1 = new int[]{2130968631, 2130968682, 2130968704, 2130968878, 2130968898, 2130969119, 2130969120, 2130969121,
            2130969122, 2130969416, 2130969496, 2130969497, 2130969498, 2130969801};
      // Every element of Z1 also occurs in U, in the same relative order, but Z1 is its own array
      // object.
      Z1 = new int[]{2130969276, 2130969277, 2130969278, 2130969418, 2130969420, 2130969421, 2130969424};
      // a2 has 19 elements and includes every value of S7. b2 and d2 each have 21 elements and
      // agree on their first 16; b2 ends with 2130969803 to 2130969807, d2 with 2130969802 to
      // 2130969806.
      a2 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968900, 2130969078, 2130969387, 2130969389, 2130969776, 2130969778,
            2130969780};
      b2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968900, 2130969078, 2130969387, 2130969389, 2130969778, 2130969780, 2130969803,
            2130969804, 2130969805, 2130969806, 2130969807};
      c2 = new int[]{2130968900, 2130968944, 2130969078, 2130969168, 2130969389, 2130969433, 2130969435, 2130969436,
            2130969437, 2130969438, 2130969549, 2130969778};
      d2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968900, 2130969078, 2130969387, 2130969389, 2130969778, 2130969780, 2130969802,
            2130969803, 2130969804, 2130969805, 2130969806};
      // e2 has 13 elements. It shares 2130969078 and 2130969389 with a2, b2, c2 and d2.
      e2 = new int[]{2130969078, 2130969389, 2130969390, 2130969391, 2130969406, 2130969408, 2130969409, 2130969782,
            2130969783, 2130969784, 2130969796, 2130969797, 2130969798};
      // f2 has more than 70 elements and shares its long middle run with x1, y1 and A1. Unlike
      // them it ends with 2130969325, 2130969329, 2130969336 and 2130969340.
      f2 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968668, 2130968669, 2130968670, 2130968741, 2130968859, 2130968860, 2130969082, 2130969186,
            2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194,
            2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202,
            2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210,
            2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218,
            2130969219, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227,
            2130969228, 2130969229, 2130969230, 2130969231, 2130969233, 2130969234, 2130969235, 2130969236,
            2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969244, 2130969249, 2130969325,
            2130969329, 2130969336, 2130969340};
      // g2 has nine elements. Its second value, 16842948, is the first element of x1, y1, A1, f2,
      // U4 and the only element of X7.
      g2 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968933, 2130968938, 2130969330, 2130969534};
      h2 = new int[]{16842931, 16842996, 16842997, 16843137};
      i2 = new int[]{2130969123, 2130969127};
      j2 = new int[]{16843436, 16843437};
      k2 = new int[]{2130968652, 2130968653, 2130968654, 2130968655};
      l2 = new int[]{2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284};
      m2 = new int[]{16843296, 16843916, 2130969541, 2130969542, 2130969543, 2130969544};
      // t2 has 22 elements and contains the 2130969518 and 2130969526 pair, right after
      // 2130969494, as K1 and u0 do.
      t2 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968659, 2130968660, 2130968886,
            2130968966, 2130969104, 2130969106, 2130969107, 2130969108, 2130969111, 2130969112, 2130969494,
            2130969518, 2130969526, 2130969589, 2130969590, 2130969751};
      // O2 has three elements; see k1 for the overlap.
      O2 = new int[]{2130968747, 2130969515, 2130969548};
      S2 = new int[]{16843277, 2130968911, 2130968912, 2130968913, 2130968914, 2130969403, 2130969479, 2130969823,
            2130969824, 2130969825};
      b3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969140, 2130969152, 2130969153, 2130969160,
            2130969161, 2130969165};
      m3 = new int[]{16843237, 2130968725, 2130968749, 2130968751, 2130968752, 2130968753, 2130968754, 2130969494,
            2130969518, 2130969526, 2130969580, 2130969589, 2130969590};
      n3 = new int[]{16843015, 2130968710, 2130968712, 2130968714, 2130968715, 2130968720, 2130968740, 2130968756,
            2130968985, 2130968991, 2130969789};
      y3 = new int[]{2130969581, 2130969582};
      z3 = new int[]{2130968934, 2130968936, 2130968937, 2130968939, 2130969176};
      // Both values in A3 also occur in n3, and its second value, 2130969789, is the only element
      // of F5.
      A3 = new int[]{2130968720, 2130969789};
      // The same two values, next to each other and in this order, appear inside U, u0, K1, t2,
      // m3, l5, o5, d4 and y6. a4 holds only the first of them.
      D3 = new int[]{2130969518, 2130969526};
      G3 = new int[]{2130969718, 2130969719, 2130969720, 2130969769, 2130969770, 2130969771};
      // H3 and L3 differ only in their first element. Both end with 16844159 and 2130969253, so
      // index 1 and index 2 give the same value in either array.
      H3 = new int[]{16843958, 16844159, 2130969253};
      L3 = new int[]{16842804, 16844159, 2130969253};
      P3 = new int[]{2130968791, 2130969169};
      Q3 = new int[]{2130969272, 2130969274, 2130969396, 2130969598, 2130969737};
      R3 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
      // S3 has 23 elements. It holds 2130968591, the value D skips between 2130968590 and
      // 2130968592.
      S3 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968630, 2130968863,
            2130969111, 2130969112, 2130969405, 2130969532, 2130969759};
      T3 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969467, 2130969591};
      U3 = new int[]{2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346};
      V3 = new int[]{2130968633, 2130968634, 2130968944, 2130969386, 2130969388, 2130969433, 2130969472, 2130969473,
            2130969474, 2130969778};
      W3 = new int[]{2130969407, 2130969410};
      X3 = new int[]{2130968637, 2130968899, 2130969178, 2130969347, 2130969387, 2130969536};
      Y3 = new int[]{2130968915, 2130969179};
      Z3 = new int[]{2130969646, 2130969647, 2130969648};
      a4 = new int[]{16843093, 16843097, 16843173, 2130969275, 2130969518};
      // b4 has 14 elements. Eight of its values (2130968966, 2130969139, 2130969144, 2130969145,
      // 2130969151, 2130969165, 2130969331 and others) overlap with d4, which is longer.
      b4 = new int[]{2130968659, 2130968966, 2130969138, 2130969139, 2130969144, 2130969145, 2130969149, 2130969150,
            2130969151, 2130969163, 2130969164, 2130969165, 2130969174, 2130969331};
      c4 = new int[]{2130969085, 2130969147, 2130969333, 2130969418, 2130969424};
      // d4 has 35 elements. It begins with the same value as b, and its tail runs from 2130969592
      // to 2130969595 before ending at 2130969760.
      d4 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968688, 2130968936, 2130968937, 2130968955,
            2130968966, 2130969085, 2130969139, 2130969141, 2130969143, 2130969144, 2130969145, 2130969146,
            2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158,
            2130969162, 2130969165, 2130969166, 2130969331, 2130969518, 2130969526, 2130969592, 2130969593,
            2130969594, 2130969595, 2130969760};
      L4 = new int[]{2130968788, 2130969645};
      M4 = new int[]{2130968642, 2130968941, 2130968942, 2130968943, 2130969252, 2130969321, 2130969328, 2130969392,
            2130969401, 2130969412, 2130969495, 2130969564, 2130969565, 2130969566, 2130969567, 2130969568,
            2130969761, 2130969762, 2130969763};
      N4 = new int[]{16843126, 16843465, 2130969415};
      O4 = new int[]{2130969577};
      P4 = new int[]{16842972, 16843551, 2130969220, 2130969387, 2130969799};
      Q4 = new int[]{2130969307};
      S4 = new int[]{2130969338, 2130969791};
      T4 = new int[]{2130969417, 2130969423};
      // U4 has 12 elements and starts with 16842948, the value held alone by X7.
      U4 = new int[]{16842948, 16842987, 16842993, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025,
            2130969180, 2130969493, 2130969554, 2130969570};
      V4 = new int[]{2130969132};
      X4 = new int[]{2130968678};
      // Z4 has 17 elements. Its 2130968793 also appears in u0.
      Z4 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968793, 2130968854, 2130968916, 2130969081,
            2130969113, 2130969177, 2130969475, 2130969476, 2130969504, 2130969505, 2130969596, 2130969605,
            2130969800};
      a5 = new int[]{2130968881, 2130968882, 2130968883, 2130968884, 2130968885, 2130968887, 2130968888, 2130968889,
            2130968890, 2130968891};
      l5 = new int[]{2130968870, 2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130968876, 2130969518,
            2130969526, 2130969589, 2130969590};
      m5 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969083, 2130969084, 2130969172, 2130969173,
            2130969716, 2130969717, 2130969721, 2130969722, 2130969723, 2130969727, 2130969728, 2130969729,
            2130969733, 2130969765, 2130969766, 2130969767, 2130969772};
      n5 = new int[]{2130969551, 2130969552, 2130969553};
      o5 = new int[]{16843039, 2130968612, 2130968635, 2130968656, 2130968659, 2130968660, 2130968966, 2130969322,
            2130969518, 2130969526};
      // z5 has five elements. Its last value, 2130969450, also occurs in a and Q7.
      z5 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969450};
      A5 = new int[]{16842960, 2130968861};
      // B5 duplicates h element for element. See the note at h about comparing and editing the
      // two.
      B5 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
      C5 = new int[]{16843161};
      D5 = new int[]{2130968917};
      E5 = new int[]{16843044, 16843045, 16843074, 2130969538, 2130969563, 2130969609, 2130969610, 2130969614,
            2130969724, 2130969725, 2130969726, 2130969764, 2130969774, 2130969775};
      F5 = new int[]{2130969789};
      G5 = new int[]{16842754, 16842994, 16843087};
      // H5 has 26 ascending elements from 2130969617 to 2130969644. Only 2130969639 and 2130969641
      // are missing from that span.
      H5 = new int[]{2130969617, 2130969618, 2130969619, 2130969620, 2130969621, 2130969622, 2130969623, 2130969624,
            2130969625, 2130969626, 2130969627, 2130969628, 2130969629, 2130969630, 2130969631, 2130969632,
            2130969633, 2130969634, 2130969635, 2130969636, 2130969637, 2130969638, 2130969640, 2130969642,
            2130969643, 2130969644};
      // i6 has 16 elements: 12 small values followed by four large ones that C also holds.
      i6 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969064, 2130969073, 2130969649, 2130969704};
      w6 = new int[]{2130969699};
      // y6 is one of the longest arrays. It ends with the D3 pair followed by 2130969572 to
      // 2130969576 and 2130969602 to 2130969604.
      y6 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968693, 2130968694,
            2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702,
            2130968703, 2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968974,
            2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968986, 2130968987, 2130968988,
            2130968989, 2130968990, 2130968992, 2130968993, 2130968996, 2130969087, 2130969088, 2130969089,
            2130969090, 2130969095, 2130969096, 2130969097, 2130969098, 2130969428, 2130969429, 2130969430,
            2130969431, 2130969432, 2130969443, 2130969444, 2130969445, 2130969464, 2130969465, 2130969466,
            2130969518, 2130969526, 2130969572, 2130969573, 2130969574, 2130969575, 2130969576, 2130969602,
            2130969603, 2130969604};
      M7 = new int[]{16842804, 2130968980, 2130968981};
      // Q7 has 30 elements. Six of them, 2130968864 to 2130968869, match a run inside a.
      Q7 = new int[]{16842927, 16843072, 2130968711, 2130968801, 2130968802, 2130968864, 2130968865, 2130968866,
            2130968867, 2130968868, 2130968869, 2130969271, 2130969273, 2130969323, 2130969331, 2130969394,
            2130969395, 2130969450, 2130969597, 2130969599, 2130969600, 2130969736, 2130969740, 2130969741,
            2130969742, 2130969743, 2130969744, 2130969745, 2130969747, 2130969748};
      // R7 has eight elements: seven small values and then 2130968659, which W7, K1, t2, o5, b4
      // and S also hold.
      R7 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968659};
      // S7 has 12 elements: nine consecutive values from 16843552 to 16843560, then 16843770,
      // 16843840 and 2130969776. a2 contains all of them.
      S7 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969776};
      T7 = new int[]{16842960, 2130968649, 2130968857, 2130968858, 2130968960, 2130969179, 2130969384, 2130969433,
            2130969571, 2130969777, 2130969779};
      U7 = new int[]{2130968861, 2130969488, 2130969489, 2130969490, 2130969491};
      V7 = new int[]{16842752, 16842970, 2130969419, 2130969422, 2130969714};
      W7 = new int[]{16842964, 2130968659, 2130968660};
      // X7 holds the single value 16842948. Only index 0 is valid.
      X7 = new int[]{16842948};
      // Y7 has three elements. Its first value, 16842960, also appears in i, U1, x1, A1, R3, S3,
      // A5 and T7.
      Y7 = new int[]{16842960, 16842994, 16842995};
   }
}
