// Stand-in for Luban (top.zibin.luban; no registry here serves it): which paths get compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
