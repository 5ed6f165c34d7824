/*
 * Holds a message made of an int id, two repeated lists of k83 items and an optional dc3 details,
 * and reads and writes it in protocol buffer wire format as fields 1 to 4. The static
 * DEFAULT_INSTANCE is the template for newBuilder, both parse methods and the lazily built PARSER.
 * The o method handles each kb3.i request, from making instances and builders to merging and
 * stream parsing. b counts the serialized size and f writes the bytes, both in the same field
 * order, and each Builder setter calls u before changing its c_3 message.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;

public final class ResultSet extends kb3<ResultSet, ResultSet.Builder> implements vb3 {
    public static final ResultSet DEFAULT_INSTANCE;
    public static volatile yb3<ResultSet> PARSER;
    /**
     * Only touched when merging, where the other message's bits are OR'ed in.
     */
    public int bitField;
    /**
     * Zero means unset, so zero is neither counted in the size nor written.
     */
    public int id_;
    public nb3.c<k83> primaryItems_ = kb3.q();
    /**
     * Null means absent; getDetails returns dc3.N() in its place.
     */
    public dc3 details_;
    public nb3.c<k83> items_ = kb3.q();

    public static ResultSet getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.d();
    }

    public static ResultSet parseFromStream(eb3 data) {
        return kb3.z(DEFAULT_INSTANCE, data);
    }

    public static ResultSet parseFromBytes(byte[] byArray) {
        return kb3.C(DEFAULT_INSTANCE, byArray);
    }

    /**
     * A null item is rejected with NullPointerException before the list is touched.
     */
    public final void addItem(k83 item) {
        Objects.requireNonNull(item);
        this.ensureItemsMutable();
        this.items_.add(item);
    }

    public final void addPrimaryItem(k83 item) {
        Objects.requireNonNull(item);
        this.ensurePrimaryItemsMutable();
        this.primaryItems_.add(item);
    }

    /**
     * If r() reports false, the list is replaced by kb3.x of it before any add; the stream parser
     * does the same check inline.
     */
    public final void ensureItemsMutable() {
        if (!this.items_.r()) {
            this.items_ = kb3.x(this.items_);
        }
    }

    public final void ensurePrimaryItemsMutable() {
        if (!this.primaryItems_.r()) {
            this.primaryItems_ = kb3.x(this.primaryItems_);
        }
    }

    public k83 getItem(int n) {
        return this.items_.get(n);
    }

    public int getItemCount() {
        return this.items_.size();
    }

    public int getId() {
        return this.id_;
    }

    public dc3 getDetails() {
        dc3 details = this.details_;
        details = details == null ? dc3.N() : details;
        return details;
    }

    public k83 getPrimaryItem(int n) {
        return this.primaryItems_.get(n);
    }

    public int getPrimaryItemCount() {
        return this.primaryItems_.size();
    }

    /**
     * The size is cached in d_4, with -1 meaning not yet counted, so later calls return the stored
     * number. Fields are counted under the same conditions that f writes them: id only when
     * non-zero, one entry per item in each list, details only when set.
     */
    @Override
    public int b() {
        int n = this.d_4;
        if (n != -1) {
            return n;
        }
        int n2 = this.id_;
        if (n2 != 0) {
            n = gb3.r(1, n2) + 0;
        } else {
            n = 0;
        }
        for (n2 = 0; n2 < this.primaryItems_.size(); ++n2) {
            n += gb3.x(2, this.primaryItems_.get(n2));
        }
        if (this.details_ != null) {
            n += gb3.x(3, this.getDetails());
        }
        for (n2 = 0; n2 < this.items_.size(); ++n2) {
            n += gb3.x(4, this.items_.get(n2));
        }
        this.d_4 = n;
        return n;
    }

    public final void setId(int n) {
        this.id_ = n;
    }

    public final void setDetails(dc3 details) {
        Objects.requireNonNull(details);
        this.details_ = details;
    }

    /**
     * Writes in the same order and under the same conditions that b counts, so the bytes written
     * match the size that b reports.
     */
    @Override
    public void f(gb3 output) throws IOException {
        int n = this.id_;
        if (n != 0) {
            output.i0(1, n);
        }
        // n is reset to serve as the index into items_ below.
        n = 0;
        for (int i = 0; i < this.primaryItems_.size(); ++i) {
            output.m0(2, this.primaryItems_.get(i));
        }
        dc3 details = this.details_;
        if (details != null) {
            output.m0(3, this.getDetails());
        }
        while (n < this.items_.size()) {
            output.m0(4, this.items_.get(n));
            ++n;
        }
    }

    @Override
    public final Object o(kb3.i method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ResultSet();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            // Both lists are frozen through j(); id and details are left as they are.
            case MAKE_IMMUTABLE:
                this.primaryItems_.j();
                this.items_.j();
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT: {
                kb3.j visitor = (kb3.j) arg0;
                ResultSet other = (ResultSet) arg1;
                // Each field is combined by the visitor; for id, the visitor is also told whether
                // each side is non-zero, that is, set.
                this.id_ = visitor.q(this.id_ != 0, this.id_, other.id_ != 0, other.id_);
                this.primaryItems_ = visitor.k(this.primaryItems_, other.primaryItems_);
                this.details_ = visitor.e(this.details_, other.details_);
                this.items_ = visitor.k(this.items_, other.items_);
                // bitField is merged only when the visitor is kb3.h.a.
                if (visitor == kb3.h.a) {
                    this.bitField |= other.bitField;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                fb3 input = (fb3) arg0;
                ib3 registry = (ib3) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Each tag is the field number shifted left by 3 plus the wire type: 8 =
                        // 1<<3|0 for the varint id, and 18, 26 and 34 = 2, 3 and 4 shifted left by
                        // 3, plus 2, for the length-delimited fields. Tag 0 ends the input. Any
                        // other tag goes to input.P, and the loop stops when that returns false.
                        int tag = input.J();
                        if (tag != 0) {
                            if (tag == 8) {
                                this.id_ = input.s();
                                continue;
                            }
                            if (tag == 18) {
                                if (!this.primaryItems_.r()) {
                                    this.primaryItems_ = kb3.x(this.primaryItems_);
                                }
                                this.primaryItems_.add(input.u(k83.b0(), registry));
                                continue;
                            }
                            if (tag == 26) {
                                // When details were already read, the earlier value's builder
                                // receives the new value through y, and its L() result replaces
                                // details_; otherwise the value is stored as read.
                                dc3.b builder = this.details_ != null ? (dc3.b) this.details_.d() : null;
                                this.details_ = input.u(dc3.R(), registry);
                                if (builder != null) {
                                    builder.y(this.details_);
                                    this.details_ = (dc3) builder.L();
                                }
                                continue;
                            }
                            if (tag == 34) {
                                if (!this.items_.r()) {
                                    this.items_ = kb3.x(this.items_);
                                }
                                this.items_.add(input.u(k83.b0(), registry));
                                continue;
                            }
                            if (input.P(tag)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (ob3 e) {
                        e.h(this);
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        ob3 wrapped = new ob3(e.getMessage());
                        wrapped.h(this);
                        throw new RuntimeException(wrapped);
                    }
                }
                // Breaking here falls through to the final return, so stream merging, like
                // GET_DEFAULT_INSTANCE, returns DEFAULT_INSTANCE.
                break;
            }
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Double-checked locking on the volatile field builds the parser at most once,
                // even when threads race here.
                if (PARSER == null) {
                    synchronized (ResultSet.class) {
                        if (PARSER == null) {
                            PARSER = new kb3.c<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    static {
        ResultSet resultSet;
        DEFAULT_INSTANCE = resultSet = new ResultSet();
        resultSet.v();
    }

    /**
     * Each setter calls u() before changing the c_3 message and returns this so calls can be
     * chained.
     */
    public static final class Builder
    extends kb3.b<ResultSet, Builder>
    implements vb3 {
        public Builder() {
            super(ResultSet.getDefaultInstance());
        }

        public Builder addPrimaryItem(k83 item) {
            this.u();
            this.c_3.addPrimaryItem(item);
            return this;
        }

        public Builder setId(int n) {
            this.u();
            this.c_3.setId(n);
            return this;
        }

        public Builder setDetails(dc3 details) {
            this.u();
            this.c_3.setDetails(details);
            return this;
        }

        public Builder addItem(k83 item) {
            this.u();
            this.c_3.addItem(item);
            return this;
        }
    }
}
