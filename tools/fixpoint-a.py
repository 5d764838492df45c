#!/usr/bin/env python3
"""Fixpoint of program A's build exclusions.

Compiles src/main/java (+ ../stubs/program-a/java if present) + target/generated-sources/r with javac
directly (Maven compile classpath + target/classes, which holds the AAR classes), excludes every source
file that has an error, and repeats until the rest compiles. Writes program-a/build-excluded.txt.

Runs `mvn -o generate-sources` in program-a first (AARs exploded, R generated); needs the
dependencies downloaded once (any online mvn build of program-a).
Usage: python3 tools/fixpoint-a.py [--keep] [--out FILE] [--no-generate]   (--keep: start from the current build-excluded.txt
       instead of from nothing; faster, but never brings back a file that compiles again)
"""
import os, re, subprocess, sys, tempfile, shutil, time

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
MOD = os.path.join(ROOT, 'program-a')
SRC = os.path.join(MOD, 'src/main/java')
STUBS = os.path.join(ROOT, 'stubs/program-a/java')
RDIR = os.path.join(MOD, 'target/generated-sources/r')
OUT_LIST = os.path.join(MOD, 'build-excluded.txt')
WRITE_TO = sys.argv[sys.argv.index('--out') + 1] if '--out' in sys.argv else OUT_LIST
PROTECT = []


def classpath():
    cpf = '/tmp/fixpoint-a-cp.txt'
    subprocess.run(['mvn', '-o', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpf,
                    '-Dmdep.includeScope=compile'], cwd=MOD, check=True, stdout=subprocess.DEVNULL)
    cp = [p for p in open(cpf).read().strip().split(':') if p.endswith('.jar')]
    return ':'.join([os.path.join(MOD, 'target/classes')] + cp)


def sources(root):
    out = {}
    if not os.path.isdir(root):
        return out
    for d, _, fs in os.walk(root):
        for f in fs:
            if f.endswith('.java'):
                p = os.path.join(d, f)
                out[os.path.relpath(p, root)] = p
    return out


def read_list():
    if not os.path.exists(OUT_LIST):
        return set()
    return {l.strip() for l in open(OUT_LIST) if l.strip()}


def expand(patterns, rels):
    out = set()
    for pat in patterns:
        if pat.endswith('/**'):
            pre = pat[:-2]
            out |= {r for r in rels if r.startswith(pre)}
        elif pat in rels:
            out.add(pat)
    return out


def main():
    keep = '--keep' in sys.argv
    # AARs exploded, R generated, staged-java synced
    if '--no-generate' not in sys.argv:
        subprocess.run(['mvn', '-o', '-q', '-B', 'generate-sources'], cwd=MOD, check=True, stdout=subprocess.DEVNULL)
    cp = classpath()
    main_src = sources(SRC)
    stub_src = sources(STUBS)
    r_src = sources(RDIR)
    allrel = set(main_src) | set(stub_src)
    excluded = expand(read_list(), allrel) if keep else set()
    outdir = tempfile.mkdtemp(prefix='fpa-')
    it = 0
    while True:
        it += 1
        main_src = {r: p for r, p in main_src.items() if os.path.exists(p)}  # a file may go while it runs
        files = [p for r, p in main_src.items() if r not in excluded]
        files += [p for r, p in stub_src.items() if r not in excluded]
        files += list(r_src.values())
        argf = os.path.join(outdir, 'files.txt')
        with open(argf, 'w') as f:
            f.write('\n'.join('"%s"' % p for p in files))
        shutil.rmtree(os.path.join(outdir, 'c'), ignore_errors=True)
        t = time.time()
        r = subprocess.run(['javac', '-d', os.path.join(outdir, 'c'), '-cp', cp, '--release', '17',
                            '-proc:none', '-nowarn', '-encoding', 'UTF-8', '-implicit:none',
                            '-Xmaxerrs', '100000', '@' + argf], capture_output=True, text=True)
        open('/tmp/fpa-%d-iter%d.txt' % (os.getpid(), it), 'w').write(r.stderr)
        bad = set()
        foreign = set()
        for m in re.finditer(r'^(/[^\n:]+\.java):\d+: error:', r.stderr, re.M):
            p = m.group(1)
            if p.startswith(SRC + '/'):
                bad.add(os.path.relpath(p, SRC))
            elif p.startswith(STUBS + '/'):
                bad.add(os.path.relpath(p, STUBS))
            else:
                foreign.add(p)
        print('iteration %d: %d files, rc=%d, %d files with errors, %.0fs, errors in /tmp/fpa-%d-iter%d.txt' %
              (it, len(files), r.returncode, len(bad), time.time() - t, os.getpid(), it), flush=True)
        if foreign:
            print('errors outside the program sources:', sorted(foreign)[:20])
            print(r.stderr[:5000])
            sys.exit(1)
        if r.returncode == 0:
            break
        if not bad - excluded:
            print(r.stderr[:5000])
            sys.exit('javac failed but no new file to exclude')
        excluded |= bad
    shutil.rmtree(outdir, ignore_errors=True)
    write(excluded, allrel)


def write(excluded, allrel):
    # fold a directory into `dir/**` only when every file under it is out and it holds no protected dir
    dirs = {}
    for r in allrel:
        parts = r.split('/')[:-1]
        for i in range(1, len(parts) + 1):
            dirs.setdefault('/'.join(parts[:i]), []).append(r)
    full = set()
    for d, fs in dirs.items():
        if all(f in excluded for f in fs) and not any(p == d or p.startswith(d + '/') or d.startswith(p + '/') for p in PROTECT):
            full.add(d)
    top = {d for d in full if not any(d.startswith(o + '/') for o in full)}
    lines = sorted(d + '/**' for d in top)
    lines += sorted(f for f in excluded if not any(f.startswith(d + '/') for d in top))
    with open(WRITE_TO, 'w') as f:
        f.write(''.join(l + '\n' for l in sorted(lines)))
    print('excluded %d of %d files (%d lines in build-excluded.txt); in the build: %d' %
          (len(excluded), len(allrel), len(lines), len(allrel) - len(excluded)))


if __name__ == '__main__':
    main()
