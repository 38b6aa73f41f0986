package d0;

import java.io.File;

/** Stand-in for Glide's data load provider under its short name: a the source encoder, d the source decoder, e the cache decoder, c the result encoder. */
public interface b_2<T, Z> {
    m.a_2<T> a();

    m.d_2<T, Z> d();

    m.d_2<File, Z> e();

    app.transform.e_2<Z> c();
}
