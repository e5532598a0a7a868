/*
 * Drives b_2 and the builder d, which comes from d.access$000(), with protobuf wire bytes written
 * through TagManagerMessagesTest's bytes helper. The tests cover building, parsing with unknown
 * and extension fields, merging, cloning and the i() check. item gives a STRING-typed value, which
 * serves both as a list element and as the expected result of itemField bytes.
 */
package com.google.analytics.b.a.a;

import static com.google.analytics.a.a.TagManagerMessagesTest.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.analytics.a.a.TagManagerMessagesTest.Writer;
import com.google.analytics.a.a.h;
import com.google.tagmanager.a.ae;
import com.google.tagmanager.a.bc;
import com.google.tagmanager.a.j;
import com.google.tagmanager.a.n;
import com.google.tagmanager.a.y;
import java.io.IOException;
import java.util.Arrays;
import org.junit.Test;

public class TagManagerValueBuilderTest {
  private static b_2 item(String text) {
    // Equal texts give equal values, which the list assertions rely on.
    return d.access$000().a(g.STRING).a(text).a();
  }

  private static d parse(Writer writer, n registry) throws IOException {
    return (d) d.access$000().b(j.a(bytes(writer)), registry);
  }

  private static b_2 parsed(Writer writer, n registry) throws IOException {
    return (b_2) b_2.a.a(j.a(bytes(writer)), registry);
  }

  private static Writer itemField(int field, String text) {
    // Embeds, as a length-delimited field, a nested message with field 1 = 1 and field 2 = text;
    // the parse test expects it to equal item(text).
    return o -> o.writeByteArray(field, bytes(x -> { x.writeEnum(1, 1); x.writeString(2, text); }));
  }

  @Test
  public void buildCopiesSetFieldsAndFreezesLists() {
    // After a is called, further additions to the builder must not show up in the value already
    // built.
    d builder = d.access$000().a(g.LIST).b(item("a")).a(5L).a(true).b(false);
    b_2 built = builder.a();
    assertEquals(g.LIST, built.d());
    assertEquals(Arrays.asList(item("a")), built.h);
    assertTrue(built.h() && built.n() && built.o() && built.p() && !built.q());
    assertEquals(5L, built.j());
    assertFalse(built.e());
    builder.b(item("b"));
    assertEquals(1, built.h.size());
    assertEquals(2, builder.a().h.size());
    try {
      // Building with no type set is expected to throw bc.
      d.access$000().a("no type").a();
      fail();
    } catch (bc expected) {
    }
  }

  @Test
  public void parseReadsEveryFieldAndKeepsUnknownOnes() throws IOException {
    b_2 value = parse(o -> {
      o.writeEnum(1, 2);
      o.writeString(2, "s");
      itemField(3, "a").to(o);
      itemField(4, "k").to(o);
      itemField(5, "v").to(o);
      o.writeString(6, "macro");
      o.writeString(7, "fn");
      o.writeInt64(8, -3L);
      o.writeBool(9, true);
      itemField(10, "t").to(o);
      o.writeInt32(11, 1);
      // Field 11 arrives once plain (1) and once as a packed run of one byte (2), and both are
      // expected in p as 1, 2.
      o.writeTag(11, 2);
      o.writeUInt32NoTag(1);
      o.writeInt32NoTag(2);
      o.writeBool(12, true);
      o.writeString(20, "?");
    }, new n()).a();
    assertEquals(g.LIST, value.d());
    assertEquals("s", value.g_2);
    assertEquals(Arrays.asList(item("a")), value.h);
    assertEquals(Arrays.asList(item("k")), value.i);
    assertEquals(Arrays.asList(item("v")), value.j);
    assertEquals(Arrays.asList("macro", "fn"), Arrays.asList(value.k, value.l_2));
    assertEquals(-3L, value.j());
    assertTrue(value.o() && value.q());
    assertEquals(Arrays.asList(item("t")), value.o);
    assertEquals(Arrays.asList(1, 2), value.p);
    assertArrayEquals(bytes(o -> o.writeString(20, "?")), value.d_2.b());

    // An unknown type number leaves the builder failing i() and keeps the enum field among its
    // unknown bytes.
    d unknownType = parse(o -> o.writeEnum(1, 99), new n());
    assertFalse(unknownType.i());
    assertArrayEquals(bytes(o -> o.writeEnum(1, 99)), unknownType.h().b());
  }

  @Test
  public void parseErrorStillMergesThePartRead() throws IOException {
    byte[] data = bytes(o -> {
      o.writeEnum(1, 1);
      o.writeString(2, "kept");
      o.writeTag(3, 2);
      // The run claims 10 bytes but only the 2 of the next enum field follow, so parsing fails
      // after field 2 has been read.
      o.writeUInt32NoTag(10);
      o.writeEnum(1, 1);
    });
    d builder = d.access$000();
    try {
      builder.b(j.a(data), new n());
      fail();
    } catch (ae expected) {
      assertEquals("kept", ((b_2) expected.a()).g_2);
    }
    assertEquals("kept", builder.a().g_2);
  }

  @Test
  public void mergeTakesSetFieldsAndAppendsLists() throws IOException {
    b_2 other = parsed(o -> {
      o.writeString(2, "s");
      itemField(3, "y").to(o);
      o.writeInt32(11, 4);
    }, new n());
    d builder = d.access$000().a(g.MAP).a("old").b(item("x"));
    // Merging keeps MAP because other sets no type, takes other's string, and appends y after x.
    // Merging b_2.a() then changes nothing.
    b_2 merged = builder.a(other).a(b_2.a()).a();
    assertEquals(g.MAP, merged.d());
    assertEquals("s", merged.g_2);
    assertEquals(Arrays.asList(item("x"), item("y")), merged.h);
    assertEquals(Arrays.asList(4), merged.p);
    builder.b(item("z"));
    assertEquals(1, other.h.size());
    assertEquals(2, merged.h.size());
    // Adding z after taking other's list must not reach other, which keeps one element.
    b_2 adopted = d.access$000().a(g.LIST).a(other).b(item("z")).a();
    assertEquals(2, adopted.h.size());
    assertEquals(1, other.h.size());
  }

  @Test
  public void extensionsAreParsedMergedOnCopyAndChecked() throws IOException {
    n registry = new n();
    // Registers field 100 of b_2 with h.a. With this registry a field-100 payload lacking h's
    // field 2 makes i() false, while an empty n leaves i() true.
    registry.a(new y(b_2.class, 100, h.a, false));
    Writer complete = o -> { o.writeEnum(1, 1); o.writeByteArray(100, bytes(x -> x.writeInt32(2, 1))); };
    Writer incomplete = o -> { o.writeEnum(1, 1); o.writeByteArray(100, bytes(x -> x.writeBool(1, true))); };
    assertTrue(parse(complete, registry).i());
    assertFalse(parse(incomplete, registry).i());
    assertTrue(parse(incomplete, new n()).i());
    assertNotEquals(parsed(incomplete, registry), parsed(incomplete, new n()));

    b_2 good = parse(complete, registry).a();
    d builder = (d) good.k();
    // Merging the incomplete value marks only the builder incomplete; good stays complete and
    // equal to a fresh parse.
    builder.a(parsed(incomplete, registry));
    assertFalse(builder.i());
    assertTrue(good.i());
    assertEquals(parsed(complete, registry), good);
  }

  @Test
  public void cloneIsIndependent() {
    d builder = d.access$000().a(g.LIST).b(item("a"));
    d copy = (d) builder.clone();
    // Adding to and retyping the clone leaves the original at LIST with one element.
    copy.b(item("b")).a(g.MAP);
    assertEquals(g.LIST, builder.a().d());
    assertEquals(1, builder.a().h.size());
    assertEquals(2, ((d) copy.c()).a().h.size());
  }

  @Test
  public void isInitializedNeedsTypeAndCompleteValues() throws IOException {
    assertFalse(d.access$000().i());
    assertTrue(d.access$000().a(g.LIST).b(item("a")).i());
    b_2 noType = parsed(o -> o.writeString(2, "x"), new n());
    assertFalse(d.access$000().a(g.LIST).b(noType).i());
    assertFalse(d.access$000().a(g.MAP).c(noType).i());
    assertFalse(d.access$000().a(g.MAP).d(noType).i());
    // Field 10 holding an empty nested message has no type, so a TEMPLATE whose second part is
    // that value fails i().
    assertFalse(d.access$000().a(g.TEMPLATE).a(parsed(o -> itemField(10, "t").to(o), new n()))
        .a(parsed(o -> o.writeByteArray(10, new byte[0]), new n())).i());
  }
}
