/*
 * Writes protobuf wire bytes field by field with CodedOutputStream and parses them into b_2 and h,
 * then checks what their accessors, builders, equality and hashes report. Each test states its
 * input as a Writer lambda. bytes turns the lambda into a byte array, which is used both as parser
 * input and to build the unknown-field bytes a test expects back.
 */
package com.google.analytics.a.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.protobuf.CodedOutputStream;
import com.google.tagmanager.a.ae;
import com.google.tagmanager.a.bc;
import com.google.tagmanager.a.j;
import com.google.tagmanager.a.n;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import org.junit.Test;

public class TagManagerMessagesTest {
  /** Writes fields with protobuf-java. */
  public interface Writer {
    /**
     * Lets each test write a message as a lambda of CodedOutputStream calls.
     */
    void to(CodedOutputStream out) throws IOException;
  }

  public static byte[] bytes(Writer writer) throws IOException {
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    CodedOutputStream out = CodedOutputStream.newInstance(buffer);
    writer.to(out);
    // CodedOutputStream buffers its writes; without flush the returned array could lack the last
    // bytes.
    out.flush();
    return buffer.toByteArray();
  }

  private static b_2 cache(Writer writer) throws IOException {
    return (b_2) b_2.a.a(j.a(bytes(writer)), new n());
  }

  private static h hMessage(Writer writer) throws IOException {
    return (h) h.a.a(j.a(bytes(writer)), new n());
  }

  /**
   * The tests expect field 9 to be kept unread, with its bytes returned as written by d_2.b().
   */
  private static final Writer UNKNOWN = o -> o.writeString(9, "x");
  private static final Writer FULL_CACHE = o -> {
    o.writeEnum(1, 3);
    o.writeInt32(2, 60);
    o.writeInt32(3, -5);
    UNKNOWN.to(o);
  };

  @Test
  public void cacheParserReadsFieldsAndKeepsUnknownOnes() throws IOException {
    b_2 full = cache(FULL_CACHE);
    assertTrue(full.c() && full.e() && full.g());
    assertEquals(e.PUBLIC, full.d());
    assertEquals(60, full.f());
    assertEquals(-5, full.h());
    assertArrayEquals(bytes(UNKNOWN), full.d_2.b());

    b_2 empty = cache(o -> {});
    assertFalse(empty.c() || empty.e() || empty.g());
    assertEquals(e.NO_CACHE, empty.d());
    assertEquals(b_2.a(), empty);

    // The test expects enum value 7 to leave the field unset and to land, as written, among the
    // unknown bytes.
    b_2 unknownLevel = cache(o -> o.writeEnum(1, 7));
    assertFalse(unknownLevel.c());
    assertEquals(e.NO_CACHE, unknownLevel.d());
    assertArrayEquals(bytes(o -> o.writeEnum(1, 7)), unknownLevel.d_2.b());
  }

  @Test
  public void parseErrorCarriesPartMessageAndBuilderMergesIt() throws IOException {
    byte[] truncated = bytes(o -> {
      o.writeInt32(2, 5);
      // A field-3 tag of wire type 0 with no value after it cuts the input short. The tests expect
      // ae to carry the part read so far (field 2 = 5), and expect a builder fed the same bytes to
      // keep that part too.
      o.writeTag(3, 0);
    });
    try {
      b_2.a.a(j.a(truncated), new n());
      fail();
    } catch (ae expected) {
      assertEquals(5, ((b_2) expected.a()).f());
    }
    d builder = b_2.a().j();
    try {
      builder.b(j.a(truncated), new n());
      fail();
    } catch (ae expected) {
      assertEquals(5, builder.a().f());
    }
    try {
      h.a.a(j.a(bytes(o -> { o.writeInt32(2, 4); o.writeTag(4, 0); })), new n());
      fail();
    } catch (ae expected) {
      assertEquals(4, ((h) expected.a()).d());
    }
  }

  @Test
  public void cacheBuilderBuildsWhatItHolds() throws IOException {
    b_2 full = cache(FULL_CACHE);
    assertEquals(full, full.j().e());
    assertEquals(full, b_2.a(full).a());
    assertEquals(b_2.a(), ((d) full.l()).a());
    assertTrue(full.i() && full.j().i());
  }

  @Test
  public void cacheBuilderMergesSetFieldsOnly() throws IOException {
    d builder = cache(o -> { o.writeEnum(1, 2); o.writeInt32(2, 1); UNKNOWN.to(o); }).j();
    // The second message sets only field 3 and adds field 10. After merging it and then b_2.a(),
    // fields 1 and 2 stay from the first message, field 3 becomes 7, and the unknown bytes are
    // appended in order.
    builder.a(cache(o -> { o.writeInt32(3, 7); o.writeString(10, "y"); })).a(b_2.a());
    b_2 merged = builder.a();
    assertEquals(e.PRIVATE, merged.d());
    assertEquals(1, merged.f());
    assertEquals(7, merged.h());
    assertArrayEquals(bytes(o -> { UNKNOWN.to(o); o.writeString(10, "y"); }), merged.d_2.b());
  }

  @Test
  public void cacheBuilderCloneIsIndependent() throws IOException {
    d builder = cache(o -> o.writeInt32(2, 1)).j();
    d copy = (d) builder.clone();
    // Changing the clone must not reach the original: field 2 stays 1 there while the copy reads
    // 2.
    copy.a(cache(o -> o.writeInt32(2, 2)));
    assertEquals(1, builder.a().f());
    assertEquals(2, copy.a().f());
    assertEquals(builder.a(), ((d) builder.c()).a());
  }

  @Test
  public void cacheEqualsAndHashCodeFollowSetFields() throws IOException {
    assertEquals(cache(FULL_CACHE), cache(FULL_CACHE));
    assertEquals(cache(FULL_CACHE).hashCode(), cache(FULL_CACHE).hashCode());
    // Field 2 written as 0 is still expected to differ from the default, so equality follows which
    // fields are set, not just their values.
    assertNotEquals(cache(o -> o.writeInt32(2, 0)), b_2.a());
    assertNotEquals(cache(o -> o.writeInt32(2, 1)), cache(o -> o.writeInt32(2, 2)));
    assertNotEquals(b_2.a(), h.a());
  }

  private static final Writer FULL_H = o -> {
    o.writeBool(1, true);
    o.writeInt32(2, 4);
    o.writeInt32(3, 1);
    // Wire type 2 starts a packed run of field 3: a length of 2 bytes holding 2 and 3, placed
    // between plain values 1 and 4, so the list reads 1, 2, 3, 4 in input order.
    o.writeTag(3, 2);
    o.writeUInt32NoTag(2);
    o.writeInt32NoTag(2);
    o.writeInt32NoTag(3);
    o.writeInt32(3, 4);
    o.writeInt32(4, 9);
    o.writeBool(6, false);
    // Field 5 is the one field expected back as unknown bytes.
    o.writeString(5, "u");
  };

  @Test
  public void hParserReadsPlainAndPackedListAndKeepsUnknownFields() throws IOException {
    h message = hMessage(FULL_H);
    assertEquals(Arrays.asList(1, 2, 3, 4), message.f);
    assertTrue(message.j() && message.n());
    assertEquals(4, message.d());
    assertEquals(9, message.f());
    assertTrue(message.g());
    assertFalse(message.h());
    assertArrayEquals(bytes(o -> o.writeString(5, "u")), message.d.b());
    try {
      message.f.add(5);
      fail();
    } catch (UnsupportedOperationException expected) {
    }
    // A packed run of length 0 must give an empty list rather than fail.
    h emptyRun = hMessage(o -> { o.writeTag(3, 2); o.writeUInt32NoTag(0); });
    assertTrue(emptyRun.f.isEmpty());
  }

  @Test
  public void hNeedsField2() throws IOException {
    assertFalse(hMessage(o -> o.writeBool(1, true)).i());
    // In these cases field 2 decides i(): field 1 alone gives false, while field 2 set to 0 gives
    // true.
    assertTrue(hMessage(o -> o.writeInt32(2, 0)).i());
    assertFalse(h.a().i());
  }

  @Test
  public void hEqualsAndHashCodeIgnoreListEncoding() throws IOException {
    h plain = hMessage(o -> { o.writeInt32(2, 1); o.writeInt32(3, 5); o.writeInt32(3, 6); });
    h packed = hMessage(o -> {
      o.writeInt32(2, 1);
      o.writeTag(3, 2);
      o.writeUInt32NoTag(2);
      o.writeInt32NoTag(5);
      o.writeInt32NoTag(6);
    });
    // Plain field-3 values and a packed run of the same values must give equal messages with equal
    // hashes.
    assertEquals(plain, packed);
    assertEquals(plain.hashCode(), packed.hashCode());
    assertNotEquals(plain, hMessage(o -> { o.writeInt32(2, 1); o.writeInt32(3, 5); }));
    assertNotEquals(plain, hMessage(o -> { o.writeInt32(2, 1); o.writeBool(6, false); }));
  }

  @Test
  public void hBuildersStartFromMessageOrDefault() throws IOException {
    h message = hMessage(FULL_H);
    assertEquals(message, message.k().e());
    assertSame(h.a(), message.m());
    try {
      // The test expects l().e() to throw bc, while k().e() rebuilds the parsed message and m() is
      // the very object h.a() returns.
      message.l().e();
      fail();
    } catch (bc expected) {
    }
  }
}
